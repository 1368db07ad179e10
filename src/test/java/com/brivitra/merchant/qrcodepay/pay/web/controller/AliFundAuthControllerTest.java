/*
 * Tests of the Alipay fund authorisation endpoints under /aliauth: freeze, partial and whole
 * unfreeze, and query. setUp creates an application and its merchant, adds a user with a fresh
 * openid and inserts a signed authorisation record for the merchant. Each test posts name and
 * value pairs with the application's appid through UserApiControllerTest.post. It then checks the
 * response fields, and the rows in the authorisation and thaw tables and their "_third" tables
 * found by out_trade_no. Amounts are sent as whole numbers and stored divided by 100, as the
 * freeze and unfreeze tests show.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserApiControllerTest;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AliFundAuthControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    private String appid;
    private String openid;

    /** A merchant with an open application, a user and a granted Alipay pre-authorisation (the gateway's customer account is in the settings). */
    @Before
    public void setUp() {
        // newApplication returns the appid at index 0 and the merchant id at index 1.
        String[] app = UserApiControllerTest.newApplication(jdbc);
        appid = app[0];
        // "fa" plus System.nanoTime() gives each test its own payer, used both as username and as
        // openid.
        openid = "fa" + System.nanoTime();
        // Sets the merchant's status to 0 and its agent, manager and customer service ids to 0
        // before the user and the signing record are added.
        jdbc.update("update in_merchant set status = 0, agent_id = 0, manager_id = 0, p_agent_id = 0, customer_service_id = 0 where id = ?", app[1]);
        jdbc.update("insert into in_merchant_user (merchant_id, username, openid, enable, create_time) values (?, ?, ?, 1, now())", app[1], openid, openid);
        // The signing record gets sign_status 5 and is_can_pay 1, and "AA" plus the openid as its
        // merchant number.
        jdbc.update("insert into in_sign_ali_auth_merchant (merchant_id, merchant_num, sign_status, is_can_pay, pay_channel_id, create_time) values (?, ?, 5, 1, 0, now())", app[1], "AA" + openid);
    }

    /**
     * Posts a freeze for the set-up user with a fixed auth code; the caller picks
     * out_auth_order_no, which the tests use to find the stored rows.
     */
    private Map<?, ?> freeze(String outNo, String amount) {
        return UserApiControllerTest.post(restTemplate, "/aliauth/freeze", appid, null, "openid", openid, "out_auth_order_no", outNo,
                "auth_code", "28763443825664394", "freeze_amount", amount);
    }

    @Test
    public void freezeRecordsTheAuthorisation() {
        String outNo = "fz" + System.nanoTime();
        Map<?, ?> body = freeze(outNo, "1234");
        assertEquals(body.toString(), "0", body.get("code"));
        // The response echoes the amount as sent, "1234", and reports status "1".
        assertEquals("1234", body.get("freeze_amount"));
        assertEquals("1", body.get("status"));
        // The stored freeze_amount is 1234 / 100 = 12.34; the join is limited to this test's out
        // number and appid.
        assertEquals(12.34, jdbc.queryForObject("select p.freeze_amount from in_order_authorization_pay p join in_order_authorization_pay_third t "
                + "on t.order_authorization_pay_id = p.id where t.out_trade_no = ? and t.appid = ?", Double.class, outNo, appid), 0.001);
    }

    @Test
    public void unfreezeReleasesPartOfTheFreeze() {
        // 1000 is frozen and 400 of it released, leaving part of the freeze in place.
        Map<?, ?> frozen = freeze("fz" + System.nanoTime(), "1000");
        String outNo = "uf" + System.nanoTime();
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/aliauth/unfreeze", appid, null, "openid", openid, "out_auth_order_no", outNo,
                "auth_order_no", (String) frozen.get("auth_order_no"), "unfreeze_amount", "400");
        assertEquals(body.toString(), "0", body.get("code"));
        assertEquals("400", body.get("unfreeze_amount"));
        // The thaw row holds 400 / 100 = 4.0, found through its third-party row by the unfreeze's
        // own out number.
        assertEquals(4.0, jdbc.queryForObject("select h.thaw_amount from in_order_authorization_thaw h join in_order_authorization_thaw_third t "
                + "on t.order_authorization_thaw_id = h.id where t.out_trade_no = ?", Double.class, outNo), 0.001);
    }

    @Test
    public void queryAnswersTheFreezeOperation() {
        String outNo = "fz" + System.nanoTime();
        Map<?, ?> frozen = freeze(outNo, "500");
        // Queries with the operation_no from the freeze response and operation_type "0", which the
        // response echoes together with the frozen "500".
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/aliauth/query", appid, null, "openid", openid, "out_auth_order_no", outNo,
                "operation_no", (String) frozen.get("operation_no"), "operation_type", "0");
        assertEquals(body.toString(), "0", body.get("code"));
        assertEquals("0", body.get("operation_type"));
        assertEquals("500", body.get("freeze_amount"));
    }

    @Test
    public void queryOfAWholeThawCompletesTheAuthorisation() {
        String fzNo = "fz" + System.nanoTime();
        Map<?, ?> frozen = freeze(fzNo, "300");
        String outNo = "uf" + System.nanoTime();
        // Releases all 300 of the freeze, under its own out number.
        Map<?, ?> thawed = UserApiControllerTest.post(restTemplate, "/aliauth/unfreeze", appid, null, "openid", openid, "out_auth_order_no", outNo,
                "auth_order_no", (String) frozen.get("auth_order_no"), "unfreeze_amount", "300");
        // operation_type "1" with the unfreeze's out number and operation_no asks about the thaw.
        Map<?, ?> body = UserApiControllerTest.post(restTemplate, "/aliauth/query", appid, null, "openid", openid, "out_auth_order_no", outNo,
                "operation_no", (String) thawed.get("operation_no"), "operation_type", "1");
        assertEquals(body.toString(), "0", body.get("code"));
        // After the query, the authorisation row found by the freeze's out number holds status 4.
        assertEquals(Integer.valueOf(4), jdbc.queryForObject("select p.status from in_order_authorization_pay p join in_order_authorization_pay_third t "
                + "on t.order_authorization_pay_id = p.id where t.out_trade_no = ?", Integer.class, fzNo));
    }

    @Test
    public void sameOutAuthOrderNoIsRefused() {
        String outNo = "fz" + System.nanoTime();
        freeze(outNo, "100");
        // A second freeze with the same out number answers "307", and the count shows only the
        // first freeze wrote a third-party row.
        assertEquals("307", freeze(outNo, "100").get("code"));
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from in_order_authorization_pay_third where out_trade_no = ?", Integer.class, outNo));
    }

    @Test
    public void zeroAmountIsRefused() {
        String outNo = "fz" + System.nanoTime();
        Map<?, ?> body = freeze(outNo, "0");
        // A freeze of "0" answers "306", and no third-party row is written for its out number.
        assertEquals(body.toString(), "306", body.get("code"));
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from in_order_authorization_pay_third where out_trade_no = ?", Integer.class, outNo));
    }
}
