/*
 * Checks the back office's WeChat public account endpoints over HTTP against the full application.
 * Each test first calls merchantWithPublic, which makes a fresh merchant user, grants it function
 * codes, logs it in and inserts a public account row in a chosen state. The calls are sent with
 * the resulting session headers, and the outcome is verified both in the JSON reply and directly
 * in the tables through JdbcTemplate. Several tests call the helper twice, each time replacing the
 * shared merchantId and session, to show that one merchant cannot act on another's account or
 * menu. The last test encrypts a component_verify_ticket push and checks that Redis keeps the
 * ticket only under a correct signature.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.WxPublicAccreditNoException;
import com.brivitra.merchant.weixinmp.ddd.domain.service.exception.WxPublicNoException;
import com.qq.weixin.mp.aes.WXBizMsgCrypt;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The back office's WeChat public account pages (/wx-public/*): menus, auto-replies and card activities. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class WxPublicControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private StringRedisTemplate redis;
    @Value("${wx.public.auth.token}")
    private String token;
    @Value("${wx.public.encoding.aeskey}")
    private String aesKey;
    @Value("${wx.public.appId}")
    private String appId;

    /**
     * Each merchantWithPublic call overwrites this; it always refers to the most recently made
     * merchant.
     */
    private Object merchantId;
    /**
     * Login headers of the most recent merchantWithPublic call; the tests send them with every
     * call they make as that merchant.
     */
    private HttpHeaders session;

    /** A logged-in merchant user with the given functions and a public account in the given state; returns the account id. */
    private Long merchantWithPublic(String state, String... functions) {
        Object[] user = UserControllerTest.newMerchantUser(jdbc);
        merchantId = user[0];
        for (String code : functions) {
            // The function codes are granted before login, so the session is created with these
            // rights.
            UserControllerTest.grant(jdbc, user[1], code);
        }
        session = UserControllerTest.login(restTemplate, (String) user[2]);
        // nick_name 'Shop' is the text that userListsTheAuthorisedAccount looks for, and user_name
        // is unique per user through user[2].
        jdbc.update("insert into in_wx_public_user_info (merchant_id, state, user_name, nick_name, authorizer_access_token) values (?, ?, ?, 'Shop', 'tk')",
                merchantId, state, "gh_" + user[2]);
        // newMerchantUser gives a fresh merchant on each call, so max(id) for that merchant is the
        // row just inserted.
        return jdbc.queryForObject("select max(id) from in_wx_public_user_info where merchant_id = ?", Long.class, merchantId);
    }

    private Map<?, ?> postJson(String url, String json) {
        HttpHeaders headers = new HttpHeaders();
        // The session headers are copied first and the content type set afterwards, so JSON
        // replaces any content type the session carried.
        headers.putAll(session);
        headers.setContentType(MediaType.APPLICATION_JSON);
        return restTemplate.postForObject(url, new HttpEntity<>(json, headers), Map.class);
    }

    @Test
    public void menuIsSavedAndShown() {
        Long publicId = merchantWithPublic("1", "3001", "3002");
        String buttons = "[{\"name\":\"Shop\",\"type\":\"view\",\"url\":\"http://shop\"},"
                + "{\"name\":\"More\",\"sub_button\":[{\"name\":\"News\",\"type\":\"media_id\",\"media_id\":\"m1\"}]}]";
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/wx-public/diy-button?id={id}&buttons={b}", publicId, buttons);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        // Three rows: Shop, More and News. The sub-button is stored as a row of its own, under the
        // same account.
        assertEquals(3, jdbc.queryForObject("select count(*) from in_wx_public_menu where public_user_id = ?", Integer.class, publicId).intValue());
        // For a media_id button the media id lands in the `key` column, which is backquoted
        // because key is a reserved word in SQL.
        assertEquals("m1", jdbc.queryForObject("select `key` from in_wx_public_menu where public_user_id = ? and name = 'News'", String.class, publicId));

        body = UserControllerTest.get(restTemplate, session, "/wx-public/button-info?id={id}", publicId);
        List<?> shown = (List<?>) body.get("data");
        // button-info rebuilds the tree: two top-level entries, with News nested under More's
        // sub_button.
        assertEquals(body.toString(), 2, shown.size());
        assertEquals("http://shop", ((Map<?, ?>) shown.get(0)).get("url"));
        assertEquals("News", ((Map<?, ?>) ((List<?>) ((Map<?, ?>) shown.get(1)).get("sub_button")).get(0)).get("name"));
    }

    @Test
    public void menuIsChangedOnlyOnTheMerchantsOwnAccount() {
        Long publicId = merchantWithPublic("1", "3001", "3004");
        // Kept because the second merchantWithPublic call below replaces session with the other
        // merchant's login.
        HttpHeaders owner = session;
        UserControllerTest.get(restTemplate, owner, "/wx-public/diy-button?id={id}&buttons={b}", publicId, "[{\"name\":\"Shop\",\"type\":\"view\",\"url\":\"http://shop\"}]");
        Long menu = jdbc.queryForObject("select id from in_wx_public_menu where public_user_id = ?", Long.class, publicId);
        Long otherPublicId = merchantWithPublic("1", "3001", "3004");
        // The second merchant names its own account but sends the id of the first merchant's menu
        // row; the edit must be refused and the row must keep its name.
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/wx-public/diy-button?id={id}&buttons={b}", otherPublicId,
                "[{\"id\":" + menu + ",\"name\":\"Mine\",\"type\":\"view\",\"url\":\"http://mine\"}]");
        assertEquals(body.toString(), Boolean.FALSE, body.get("success"));
        assertEquals("Shop", jdbc.queryForObject("select name from in_wx_public_menu where id = ?", String.class, menu));
        // Deleting that same row as the second merchant is refused, so it still counts once.
        body = UserControllerTest.get(restTemplate, session, "/wx-public/delete-menu?id={id}", menu);
        assertEquals(body.toString(), Boolean.FALSE, body.get("success"));
        assertEquals(1, jdbc.queryForObject("select count(*) from in_wx_public_menu where id = ?", Integer.class, menu).intValue());
        // As the owner, the same delete succeeds and the row is gone.
        body = UserControllerTest.get(restTemplate, owner, "/wx-public/delete-menu?id={id}", menu);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        assertEquals(0, jdbc.queryForObject("select count(*) from in_wx_public_menu where id = ?", Integer.class, menu).intValue());
    }

    @Test
    public void menuNeedsAnAuthorisedAccount() {
        // An account in state "0" makes diy-button reply with the message of
        // WxPublicAccreditNoException, and no menu row is written.
        Long publicId = merchantWithPublic("0", "3001");
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/wx-public/diy-button?id={id}&buttons={b}", publicId,
                "[{\"name\":\"Shop\",\"type\":\"view\",\"url\":\"http://shop\"}]");
        assertEquals(body.toString(), new WxPublicAccreditNoException().getErrMessage(), body.get("err_msg"));
        assertEquals(0, jdbc.queryForObject("select count(*) from in_wx_public_menu where public_user_id = ?", Integer.class, publicId).intValue());
    }

    @Test
    public void replyMessageIsSavedListedAndDeleted() {
        Long publicId = merchantWithPublic("1", "3040", "3041", "3042");
        // The submit takes its fields as query parameters; the saved row is checked next and is
        // marked as in use.
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/wx-public/reply-message/submit?publicUserId={p}&type=1&content=Welcome", publicId);
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        Map<String, Object> row = jdbc.queryForMap("select id, content, merchant_id, is_in_use from in_wx_public_reply_message where public_user_id = ?", publicId);
        assertEquals("Welcome", row.get("content"));
        assertEquals("1", row.get("is_in_use"));

        body = UserControllerTest.get(restTemplate, session, "/wx-public/reply-message/search?publicUserId={p}", publicId);
        // search nests the list under data.replyMessages; one reply exists for this account.
        assertEquals(body.toString(), 1, ((List<?>) ((Map<?, ?>) body.get("data")).get("replyMessages")).size());

        // The reply of the delete call is not checked; the row count afterwards confirms the
        // deletion.
        UserControllerTest.get(restTemplate, session, "/wx-public/reply-message/delete?id={id}", row.get("id"));
        assertEquals(0, jdbc.queryForObject("select count(*) from in_wx_public_reply_message where public_user_id = ?", Integer.class, publicId).intValue());
    }

    @Test
    public void replyMessageNeedsItsContent() {
        Long publicId = merchantWithPublic("1", "3040");
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/wx-public/reply-message/submit?publicUserId={p}&type=1", publicId);
        // Leaving out content gives err_code "00004".
        assertEquals(body.toString(), "00004", body.get("err_code"));
    }

    @Test
    public void activityIsCreatedAndSearched() {
        Long publicId = merchantWithPublic("1", "3030", "3034");
        // The activity endpoints take a JSON body, hence postJson. merchant_id is not sent; the
        // check below shows that it comes from the logged-in merchant.
        Map<?, ?> body = postJson("/wx-public/activity-create", "{\"activityName\":\"Summer\",\"startTime\":\"2026-01-01\",\"endTime\":\"2026-12-31\","
                + "\"publicUserId\":" + publicId + ",\"cardCouponsId\":7}");
        assertEquals(body.toString(), Boolean.TRUE, body.get("success"));
        Map<String, Object> row = jdbc.queryForMap("select merchant_id, activity_name, card_coupons_id, status from agent_card_activities where public_user_id = ?", publicId);
        // Both values are compared as longs because the JDBC driver may hand back a different
        // Number type than the session id.
        assertEquals(((Number) merchantId).longValue(), ((Number) row.get("merchant_id")).longValue());
        assertEquals("Summer", row.get("activity_name"));
        assertEquals(7L, ((Number) row.get("card_coupons_id")).longValue());

        // "Sum" is part of "Summer", so the search finds the one activity: total 1.
        body = postJson("/wx-public/activity-search", "{\"publicUserId\":" + publicId + ",\"activityName\":\"Sum\"}");
        Map<?, ?> data = (Map<?, ?>) body.get("data");
        assertEquals(body.toString(), 1, ((Number) data.get("total")).intValue());
        assertEquals("Summer", ((Map<?, ?>) ((List<?>) data.get("activityList")).get(0)).get("activityName"));
    }

    @Test
    public void activityOnlyOnTheMerchantsOwnAccount() {
        // This first merchant only owns an account. The next call switches merchantId and session
        // to a merchant granted 3030, which then tries to create an activity on this foreign
        // account.
        Long otherPublic = merchantWithPublic("1");
        merchantWithPublic("1", "3030");
        Map<?, ?> body = postJson("/wx-public/activity-create", "{\"activityName\":\"Summer\",\"startTime\":\"2026-01-01\",\"endTime\":\"2026-12-31\","
                + "\"publicUserId\":" + otherPublic + "}");
        // The refusal carries the message of WxPublicNoException, and no activity row is written
        // for the foreign account.
        assertEquals(body.toString(), new WxPublicNoException().getErrMessage(), body.get("err_msg"));
        assertEquals(0, jdbc.queryForObject("select count(*) from agent_card_activities where public_user_id = ?", Integer.class, otherPublic).intValue());
    }

    @Test
    public void userListsTheAuthorisedAccount() {
        merchantWithPublic("1");
        Map<?, ?> body = UserControllerTest.get(restTemplate, session, "/wx-public/user");
        List<?> accounts = (List<?>) body.get("data");
        assertEquals(body.toString(), 1, accounts.size());
        // The reply is matched loosely on the nick name 'Shop' inserted by merchantWithPublic.
        assertTrue(body.toString(), body.toString().contains("Shop"));
    }

    @Test
    public void paySuccessPageShowsTheOrderAndTheActivitysCard() {
        // No login is made; the pay-success page is fetched without session headers.
        Object[] u = UserControllerTest.newMerchantUser(jdbc);
        String number = "ps" + u[2];
        jdbc.update("insert into in_store (merchant_id, store_name) values (?, ?)", u[0], "Store " + number);
        Long storeId = jdbc.queryForObject("select max(id) from in_store where merchant_id = ?", Long.class, u[0]);
        jdbc.update("insert into in_discount_card (merchant_id, title, discount_number, code_type, status, can_share, can_give_friend, can_use_with_other_discount) "
                + "values (?, 'Tea', ?, 1, 1, 0, 0, 0)", u[0], "card" + number);
        // The activity runs from a day before now to a day after and points at the merchant's
        // newest discount card, so it is current when the page is built.
        jdbc.update("insert into agent_card_activities (merchant_id, activity_name, card_coupons_id, status, start_time, end_time) "
                + "select ?, 'Now', max(id), '1', now() - interval 1 day, now() + interval 1 day from in_discount_card where merchant_id = ?", u[0], u[0]);
        // A paid order of 6.50 at the store above; order_number is unique through u[2], so the id
        // lookup below finds exactly this row.
        jdbc.update("insert into agent_order_pay (agent_id, merchant_id, merchant_user_id, store_id, store_user_id, qrcode_id, order_number, amount, discount, mch_discount, "
                + "other_discount, real_pay_amount, paid_in_amount, settlement_total_fee, refund_count, refund_amount, settlement_refund_fee, status, pay_entry, pay_type, "
                + "pay_channel_id, pay_terminal, pay_time, create_time) values (1, ?, ?, ?, 0, 0, ?, 6.50, 0, 0, 0, 6.50, 6.50, 6.50, 0, 0, 0, 1, 1, 1, 1, 1, now(), now())",
                u[0], u[1], storeId, number);
        Long orderId = jdbc.queryForObject("select id from agent_order_pay where order_number = ?", Long.class, number);
        String page = restTemplate.getForObject("/wx-public/pay-success?orderId={id}", String.class, orderId);
        // The amount 6.50 appears as 6.5. The card's title and discount_number come from the
        // activity's card.
        for (String shown : new String[] {"<p>Store " + number + "</p>", "<p>" + number + "</p>", "<p>6.5</p>", "<p>Tea</p>", "<p>card" + number + "</p>"}) {
            assertTrue(page, page.contains(shown));
        }
    }

    @Test
    public void ticketPushIsKeptOnlyWhenItsSignatureHolds() {
        // nanoTime makes the ticket unique, so a ticket left in Redis by an earlier run cannot
        // satisfy the final assert.
        String ticket = "ticket@" + System.nanoTime();
        // Encrypted with the application's own token, AES key and app id. The timestamp and nonce
        // given here are repeated in the URL, because the signature covers them.
        String push = new WXBizMsgCrypt(token, aesKey, appId).encryptMsg("<xml><AppId>" + appId + "</AppId><InfoType>component_verify_ticket</InfoType>"
                + "<ComponentVerifyTicket>" + ticket + "</ComponentVerifyTicket></xml>", "1700000000", "n1");
        // Pulls the MsgSignature value out of the encrypted XML envelope.
        Matcher signature = Pattern.compile("<MsgSignature><!\\[CDATA\\[(\\w+)]]>").matcher(push);
        assertTrue(signature.find());
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_XML);
        String url = "/wx-public/auth?msg_signature={s}&timestamp=1700000000&nonce=n1";
        // A signature with a leading "x" still gets the reply "success", yet the ticket must not
        // be stored.
        assertEquals("success", restTemplate.postForObject(url, new HttpEntity<>(push, headers), String.class, "x" + signature.group(1)));
        assertTrue(!ticket.equals(redis.opsForHash().get("WXPublicId", "componentVerifyTicket")));
        // With the true signature, the ticket lands in the Redis hash WXPublicId under
        // componentVerifyTicket.
        assertEquals("success", restTemplate.postForObject(url, new HttpEntity<>(push, headers), String.class, signature.group(1)));
        assertEquals(ticket, redis.opsForHash().get("WXPublicId", "componentVerifyTicket"));
    }
}
