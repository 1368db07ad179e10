/*
 * Runs the application on a random port and drives the back office's /card pages with a session,
 * seeding WeChat public account info, cards, used codes, shelves and API tickets through JDBC.
 * merchantWithCard creates a new merchant each time and overwrites the merchantId, publicName and
 * session fields. In tests that call it twice, the first card therefore belongs to a merchant
 * whose session is no longer used, which is how they test access to another merchant's card. The
 * shelves and redirect pages are fetched without any session and parsed from the returned HTML.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.digest.DigestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The back office's WeChat card pages (/card/*) that work on the stored cards of the merchant's public account. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class CardControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * These fields hold the state of the most recent merchantWithCard call.
     */
    private Object merchantId;
    private String publicName;
    private HttpHeaders session;

    /** A logged-in merchant user with the functions, a public account in the given state and one card of it; returns the card id. */
    private Long merchantWithCard(String state, String... functions) {
        Object[] user = UserControllerTest.newMerchantUser(jdbc);
        merchantId = user[0];
        publicName = "gh_" + user[2];
        for (String code : functions) {
            UserControllerTest.grant(jdbc, user[1], code);
        }
        session = UserControllerTest.login(restTemplate, (String) user[2]);
        // The given state goes on the account. '1' lets the card pages work, while '0' makes them
        // refuse with the code checked in cardPagesNeedAnAuthorisedAccount.
        jdbc.update("insert into in_wx_public_user_info (merchant_id, state, user_name, authorizer_access_token) values (?, ?, ?, 'tk')", merchantId, state, publicName);
        // a card as the card pages store it (is_delete '1' on every new card)
        jdbc.update("insert into in_discount_card (merchant_id, public_name_id, title, code_type, quantity, verify_cnt, is_delete, create_time, date_info) "
                + "values (?, ?, 'Coffee', 1, 10, 0, '1', now(), '{\"type\":\"DATE_TYPE_FIX_TIME_RANGE\",\"begin_timestamp\":1767225600,\"end_timestamp\":1798761600}')",
                merchantId, publicName);
        // max(id) for the new public name picks the card just inserted.
        return jdbc.queryForObject("select max(id) from in_discount_card where public_name_id = ?", Long.class, publicName);
    }

    /**
     * Copies the session into new headers before adding the JSON content type, so the session
     * field itself is not changed.
     */
    private Map<?, ?> postJson(String url, String json) {
        HttpHeaders headers = new HttpHeaders();
        headers.putAll(session);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return restTemplate.postForObject(url, new HttpEntity<>(json, headers), Map.class);
    }

    @Test
    public void searchListsTheCardsOfThePublicAccount() {
        Long cardId = merchantWithCard("1", "23010");
        // Asks for page one with up to 20 cards per page.
        Map<?, ?> body = postJson("/card/search", "{\"page\":{\"pageNO\":1,\"everyPageCount\":20}}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        List<?> cards = (List<?>) ((Map<?, ?>) body.get("data")).get("wxCardListDto");
        assertEquals(body.toString(), 1, cards.size());
        assertEquals("Coffee", ((Map<?, ?>) cards.get(0)).get("title"));
        // Compared as int because the JSON reply may hold the id as Integer.
        assertEquals(cardId.intValue(), ((Number) ((Map<?, ?>) cards.get(0)).get("discountCardId")).intValue());
        // The begin timestamp from date_info comes back formatted as a date string.
        assertEquals("2026-01-01", ((Map<?, ?>) cards.get(0)).get("beginTimestamp"));
    }

    @Test
    public void cardPagesNeedAnAuthorisedAccount() {
        merchantWithCard("0", "23010");
        Map<?, ?> body = postJson("/card/search", "{\"page\":{\"pageNO\":1,\"everyPageCount\":20}}");
        assertEquals(body.toString(), "012015", body.get("err_code"));
    }

    /** The stock of a card not yet put at WeChat changes here alone. */
    @Test
    public void addQuantityOfAnUnputCardChangesItsStock() {
        Long cardId = merchantWithCard("1", "23003");
        // Before the request, the card gets status 0, a total stock, and the share and discount
        // flags.
        jdbc.update("update in_discount_card set status = 0, total_quantity = 10, can_use_with_other_discount = 0, can_share = 0, can_give_friend = 0 where id = ?", cardId);
        // type=0 with number=5 adds to the stock: 10 + 5 = 15.
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/card/add-quantity?codeId={c}&type=0&number=5", cardId);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(15, jdbc.queryForObject("select quantity from in_discount_card where id = ?", Integer.class, cardId).intValue());
    }

    @Test
    public void deleteLeavesAnotherMerchantsCard() {
        // This first merchant gets no functions. Its card becomes the "other" card once the next
        // call replaces the session.
        Long other = merchantWithCard("1");
        jdbc.update("update in_discount_card set status = 0, total_quantity = 10, can_use_with_other_discount = 0, can_share = 0, can_give_friend = 0 where id = ?", other);
        merchantWithCard("1", "23004");
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/card/delete?codeId={c}", other);
        // The refusal code comes back, and the other card keeps status 0.
        assertEquals(body.toString(), "012005", body.get("err_code"));
        assertEquals(0, jdbc.queryForObject("select status from in_discount_card where id = ?", Integer.class, other).intValue());
    }

    @Test
    public void infoShowsOnlyTheMerchantsOwnCard() {
        Long other = merchantWithCard("1");
        Long own = merchantWithCard("1", "23007");
        assertEquals("Coffee", ((Map<?, ?>) UserControllerTest.get(restTemplate, session, "/card/info?codeId={c}", own).get("data")).get("title"));
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/card/info?codeId={c}", other);
        // Asking for the earlier merchant's card returns an error code instead of the data.
        assertEquals(body.toString(), "012001", body.get("err_code"));
    }

    @Test
    public void cancelCodeListShowsTheUsedCodes() {
        Long cardId = merchantWithCard("1", "23012");
        // The used code row is stored with status 'CONSUMED' in this table, while the app tests
        // use 1 in the agent table.
        jdbc.update("insert into in_decrypt_discount_card (merchant_id, discount_card_id, discount_number, status, create_time) values (?, ?, ?, 'CONSUMED', now())",
                merchantId, cardId, "code" + cardId);
        Map<?, ?> body = postJson("/card/cancel-code-list", "{\"page\":{\"pageNO\":1,\"everyPageCount\":20}}");
        List<?> codes = (List<?>) ((Map<?, ?>) body.get("data")).get("cancelListDto");
        assertEquals(body.toString(), 1, codes.size());
        assertEquals("code" + cardId, ((Map<?, ?>) codes.get(0)).get("discountNumber"));
        assertEquals("Coffee", ((Map<?, ?>) codes.get(0)).get("title"));
    }

    @Test
    public void saveCodeKeepsOneShelfPerAccount() {
        Long cardId = merchantWithCard("1", "23015");
        // Saving twice for the same account must leave one shelf row, holding the later
        // announcement.
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/card/save-code?announcement=Open&backgroundImg=bg.png&discountCardId={c}", cardId);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        UserControllerTest.get(restTemplate, session, "/card/save-code?announcement=Closed&backgroundImg=bg.png&discountCardId={c}", cardId);
        List<Map<String, Object>> rows = jdbc.queryForList("select announcement, discount_card_id from in_discount_card_shelves where merchant_id = ?", merchantId);
        assertEquals(1, rows.size());
        assertEquals("Closed", rows.get(0).get("announcement"));
        // Both sides go through String.valueOf, so the check holds whether the column comes back
        // as text or as a number.
        assertEquals(String.valueOf(cardId), String.valueOf(rows.get(0).get("discount_card_id")));
    }

    @Test
    public void shelvesPageShowsTheShelfsCards() {
        Long cardId = merchantWithCard("1");
        jdbc.update("insert into in_discount_card_shelves (merchant_id, announcement, discount_card_id) values (?, ?, ?)", merchantId, "Hi " + publicName, cardId.toString());
        // No session is sent; the merchant is named by identifyId.
        String page = restTemplate.getForObject("/card/shelves?identifyId={m}", String.class, merchantId);
        // The page embeds the shelf as a JSON literal. The greedy group runs to the last semicolon
        // on that line, because the dot does not match line breaks.
        Matcher json = Pattern.compile("var shelves = (.*);").matcher(page);
        assertTrue(page, json.find());
        JSONObject shelves = JSON.parseObject(json.group(1));
        assertEquals("Hi " + publicName, shelves.getString("announcement"));
        assertEquals(cardId, shelves.getJSONArray("cardShelvesList").getJSONObject(0).getLong("id"));
        assertEquals("Coffee", shelves.getJSONArray("cardShelvesList").getJSONObject(0).getString("title"));
        assertTrue(page, page.contains("/card/redirect-code?discountCardId="));
    }

    @Test
    public void redirectCodePageSignsTheCardWithTheAccountsTicket() {
        Long cardId = merchantWithCard("1");
        jdbc.update("update in_discount_card set discount_number = ? where id = ?", "p" + publicName, cardId);
        jdbc.update("update in_wx_public_user_info set authorizer_appid = ? where user_name = ?", "wx" + publicName, publicName);
        // The ticket row is tied to the account by its id, through insert ... select on the public
        // name.
        jdbc.update("insert into in_wx_refresh_api_ticket (public_user_id, api_ticket) select id, 'ticket' from in_wx_public_user_info where user_name = ?", publicName);
        String page = restTemplate.getForObject("/card/redirect-code?discountCardId={c}", String.class, cardId);
        assertTrue(page, page.contains("<p>p" + publicName + "</p>") && page.contains("appId: 'wx" + publicName + "'"));
        // Lazy match up to the first closing quote after cardExt.
        Matcher ext = Pattern.compile("cardExt: '(.*?)'").matcher(page);
        assertTrue(page, ext.find());
        JSONObject cardExt = JSON.parseObject(ext.group(1));
        // The signature is rebuilt from the ticket, the page's nonce and timestamp, and the card's
        // number. These are sorted by UTF-16 code, joined with no separator and hashed with SHA-1
        // in hex. An all-digit timestamp sorts ahead of "p..." and "ticket", since digits come
        // before lowercase letters.
        String[] signed = {"ticket", cardExt.getString("nonce_str"), cardExt.getString("timestamp"), "p" + publicName};
        Arrays.sort(signed);
        assertEquals(DigestUtils.sha1Hex(String.join("", signed)), cardExt.getString("signature"));
    }
}
