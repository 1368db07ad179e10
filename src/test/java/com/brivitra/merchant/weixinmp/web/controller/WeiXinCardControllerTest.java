/*
 * Tests for the card endpoints of the open API, each run on a merchant that newMerchant builds
 * from a new open application. Two tests seed a card and its code straight into the database and
 * call /cancel-list. The other two create a card at the WeChat API answered on this test's own
 * port and take a code through the card's QR link. They then call /search-card or /cancel-card
 * while every bean's WeChat host points at that port, and the configured host is put back in a
 * finally block. Every open-API request goes through UserApiControllerTest.post with the appid,
 * the openid and a fixed nonce_str.
 */
package com.brivitra.merchant.weixinmp.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserApiControllerTest;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.util.UriComponentsBuilder;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class WeiXinCardControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private ApplicationContext context;

    /**
     * The embedded server's port; it replaces the port of weixinApiHost so that WeChat calls reach
     * this same server.
     */
    @LocalServerPort
    private int port;

    /**
     * The configured WeChat host. Only its port is changed to build the local address, and
     * pointBack restores this value.
     */
    @Value("${weixin.api.host}")
    private String weixinApiHost;

    /** An open application's merchant with a user of that openid and an authorised public account; returns {appid, merchantId, openid}. */
    private String[] newMerchant() {
        // Index 0 of the returned array is the appid and index 1 is the merchant id; everything
        // below is derived from these two.
        String[] app = UserApiControllerTest.newApplication(jdbc);
        // The openid is built from the appid, so it is unique whenever the appid is.
        String openid = "o" + app[0];
        jdbc.update("insert into in_merchant_user (merchant_id, username, openid, enable, create_time) values (?, ?, ?, 1, now())", app[1], openid, openid);
        // The account's user_name is "gh_" plus the appid, and the card rows use the same value as
        // public_name_id.
        jdbc.update("insert into in_wx_public_user_info (merchant_id, state, user_name) values (?, '1', ?)", app[1], "gh_" + app[0]);
        return new String[] {app[0], app[1], openid};
    }

    @Test
    public void cancelListShowsTheVerifiedCodes() {
        String[] m = newMerchant();
        // This product row is the only setup that cardsNeedTheCardProduct leaves out.
        jdbc.update("insert into agent_product_audit (merchant_id, product_id, status) values (?, 5, 3)", m[1]);
        jdbc.update("insert into agent_discount_card (merchant_id, public_name_id, title, code_type) values (?, ?, 'Coffee', 1)", m[1], "gh_" + m[0]);
        // insert ... select takes max(id) of this account's cards, which points the code row at
        // the card just inserted without a separate lookup.
        jdbc.update("insert into agent_decrypt_discount_card (merchant_id, discount_card_id, discount_number, status, create_time) "
                + "select ?, max(id), ?, 1, now() from agent_discount_card where public_name_id = ?", m[1], "code" + m[0], "gh_" + m[0]);
        // After the path, the appid and a null argument, the request's fields follow as name,
        // value pairs.
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/cancel-list", m[0], null, "openid", m[2], "nonce_str", "0123456789abcdef0123456789abcdef");
        assertEquals(body.toString(), "0", body.get("code"));
        List<?> list = (List<?>) body.get("cancel_lists");
        assertEquals(body.toString(), 1, list.size());
        assertEquals("code" + m[0], ((Map<?, ?>) list.get(0)).get("discount_number"));
    }

    @Test
    public void cardsNeedTheCardProduct() {
        String[] m = newMerchant();
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/cancel-list", m[0], null, "openid", m[2], "nonce_str", "0123456789abcdef0123456789abcdef");
        // Without the product row, the same request answers with code 202 instead of 0.
        assertEquals("202", body.get("code"));
    }

    /**
     * A payer's code of a card made at WeChat (its stand-in, at the test's port) is looked up and cancelled through the open
     * API; a second cancel is refused.
     */
    @Test
    public void searchCardAndCancelCardAskWeChat() throws Exception {
        String[] m = newMerchant();
        String token = "tk" + m[0];
        // This token becomes the access_token of every call made to the WeChat API for this
        // merchant.
        jdbc.update("update agent_wx_public_user_info set authorizer_access_token = ? where merchant_id = ?", token, m[1]);
        jdbc.update("insert into agent_product_audit (merchant_id, product_id, status) values (?, 5, 3)", m[1]);
        // Keeps the scheme, host and path of the configured WeChat host and swaps in this server's
        // port.
        String wx = UriComponentsBuilder.fromHttpUrl(weixinApiHost).port(port).toUriString();
        // The card is created directly at the WeChat API, and its card_id is read from the JSON
        // response.
        String cardId = JSON.parseObject(restTemplate.postForObject(wx + "/card/create?access_token=" + token, JSON.parseObject("{\"card\":{\"card_type\":\"CASH\","
                + "\"cash\":{\"least_cost\":1000,\"reduce_cost\":200,\"base_info\":{\"logo_url\":\"http://logo/x.png\",\"brand_name\":\"Brand\","
                + "\"title\":\"Coffee\",\"color\":\"Color010\",\"notice\":\"Show it\",\"description\":\"Two off\",\"sku\":{\"quantity\":5},"
                + "\"date_info\":{\"type\":\"DATE_TYPE_FIX_TIME_RANGE\",\"begin_timestamp\":1767225600,\"end_timestamp\":1830297600}}}}}"), String.class)).getString("card_id");
        String qrcode = JSON.parseObject(restTemplate.postForObject(wx + "/card/qrcode/create?access_token=" + token,
                JSON.parseObject("{\"action_name\":\"QR_CARD\",\"action_info\":{\"card\":{\"card_id\":\"" + cardId + "\"}}}"), String.class)).getString("url");
        // The QR link's page shows the taken code inside a paragraph of digits. find() must
        // succeed before group(1) is read; otherwise group(1) throws IllegalStateException.
        Matcher taken = Pattern.compile("<p>(\\d+)</p>").matcher(restTemplate.getForObject(URI.create(qrcode), String.class));
        assertTrue(taken.find());
        // The local card row stores the WeChat card id as discount_number, which is what ties the
        // taken code to this merchant's card.
        jdbc.update("insert into agent_discount_card (merchant_id, public_name_id, title, code_type, discount_number, time_limit, business_service, date_info) "
                + "values (?, ?, 'Coffee', 4, ?, '[]', '[]', '{\"type\":\"DATE_TYPE_FIX_TIME_RANGE\",\"begin_timestamp\":1767225600,\"end_timestamp\":1830297600}')",
                m[1], "gh_" + m[0], cardId);
        // pointed holds each changed field and its old value. The finally block restores them even
        // when an assertion fails, so later tests in the same context reach the configured host.
        List<Object[]> pointed = WeixinApiJobsTest.pointWeixinApi(context, wx);
        try {
            Map<?, ?> found = UserApiControllerTest.post(restTemplate, "/search-card", m[0], null, "openid", m[2], "nonce_str", "0123456789abcdef0123456789abcdef",
                    "code", taken.group(1));
            // The three values are joined into one string so that a single assertion reports all
            // of them.
            assertEquals(found.toString(), "0 Coffee 0", found.get("code") + " " + found.get("title") + " " + found.get("can_consume"));
            Map<?, ?> cancelled = UserApiControllerTest.post(restTemplate, "/cancel-card", m[0], null, "openid", m[2], "nonce_str", "0123456789abcdef0123456789abcdef",
                    "code", taken.group(1), "note", "n");
            assertEquals(cancelled.toString(), "0", cancelled.get("code"));
            Map<?, ?> again = UserApiControllerTest.post(restTemplate, "/cancel-card", m[0], null, "openid", m[2], "nonce_str", "0123456789abcdef0123456789abcdef",
                    "code", taken.group(1), "note", "n");
            // Any code other than "0" counts as a refusal of the second cancel.
            assertTrue(again.toString(), !"0".equals(again.get("code")));
        } finally {
            WeixinApiJobsTest.pointBack(context, pointed, weixinApiHost);
        }
    }

    /** A payer's code of a card made at WeChat but not synced here is refused through the open API and stays unused at WeChat. */
    @Test
    public void cancelOfACardNotSyncedLeavesTheCodeUnused() throws Exception {
        // Same setup as searchCardAndCancelCardAskWeChat, except that no agent_discount_card row
        // is inserted for the card.
        String[] m = newMerchant();
        String token = "tk" + m[0];
        jdbc.update("update agent_wx_public_user_info set authorizer_access_token = ? where merchant_id = ?", token, m[1]);
        jdbc.update("insert into agent_product_audit (merchant_id, product_id, status) values (?, 5, 3)", m[1]);
        String wx = UriComponentsBuilder.fromHttpUrl(weixinApiHost).port(port).toUriString();
        String cardId = JSON.parseObject(restTemplate.postForObject(wx + "/card/create?access_token=" + token, JSON.parseObject("{\"card\":{\"card_type\":\"CASH\","
                + "\"cash\":{\"least_cost\":0,\"reduce_cost\":100,\"base_info\":{\"logo_url\":\"http://logo/x.png\",\"brand_name\":\"Brand\","
                + "\"title\":\"Tea\",\"color\":\"Color010\",\"notice\":\"Show it\",\"description\":\"One off\",\"sku\":{\"quantity\":5},"
                + "\"date_info\":{\"type\":\"DATE_TYPE_FIX_TIME_RANGE\",\"begin_timestamp\":1767225600,\"end_timestamp\":1830297600}}}}}"), String.class)).getString("card_id");
        String qrcode = JSON.parseObject(restTemplate.postForObject(wx + "/card/qrcode/create?access_token=" + token,
                JSON.parseObject("{\"action_name\":\"QR_CARD\",\"action_info\":{\"card\":{\"card_id\":\"" + cardId + "\"}}}"), String.class)).getString("url");
        Matcher taken = Pattern.compile("<p>(\\d+)</p>").matcher(restTemplate.getForObject(URI.create(qrcode), String.class));
        assertTrue(taken.find());
        List<Object[]> pointed = WeixinApiJobsTest.pointWeixinApi(context, wx);
        try {
            Map<?, ?> cancelled = UserApiControllerTest.post(restTemplate, "/cancel-card", m[0], null, "openid", m[2], "nonce_str", "0123456789abcdef0123456789abcdef",
                    "code", taken.group(1), "note", "n");
            // Without a local card row, the cancel must answer with a code other than "0".
            assertTrue(cancelled.toString(), !"0".equals(cancelled.get("code")));
        } finally {
            WeixinApiJobsTest.pointBack(context, pointed, weixinApiHost);
        }
        // After the host is restored, the code's state is read straight from the WeChat API;
        // NORMAL shows the refused cancel did not consume it there.
        assertEquals("NORMAL", JSON.parseObject(restTemplate.postForObject(wx + "/card/code/get?access_token=" + token,
                JSON.parseObject("{\"code\":\"" + taken.group(1) + "\"}"), String.class)).getString("user_card_status"));
    }
}
