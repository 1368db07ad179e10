/*
 * Exercises the app's pre-authorisation endpoints against a freshly seeded merchant. Setup builds
 * a paying merchant and a channel served by aliPayFundAuthTransactionFactory for entry 1 and type
 * 3. It adds an authorisation row pointing at that channel and logs the user in with functions
 * 015101 and 015102. A freeze returns an order id that the pay test then spends from, so freeze
 * must come first. Refusals are checked both in the answer and by the absence of order rows.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;

import java.util.Map;

import org.junit.Before;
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

/** The app's Alipay pre-authorisation: freezing the payer's funds and taking the payment from the freeze (/app/authorization/*). */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AlipayfundauthControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    /**
     * The {merchantId, userId, username} array from payingMerchant, rebuilt before each test.
     */
    private Object[] user;
    /**
     * Token headers for the app user; the pay test sets a JSON content type on them, and setup
     * builds new ones for the next test.
     */
    private HttpHeaders app;

    /** A merchant whose Alipay pre-authorisation is granted, on the pre-authorisation channel (the gateway's customer account is in the settings). */
    @Before
    public void authorisedMerchant() {
        user = AppPayControllerTest.payingMerchant(jdbc);
        long channel = AppPayControllerTest.channel(jdbc, user[0], "aliPayFundAuthTransactionFactory", 1, 3);
        // The authorisation row is tied to the channel just created, and merchant_num is derived
        // from the merchant id so each test's row is distinct.
        jdbc.update("insert into in_sign_ali_auth_merchant (merchant_id, merchant_num, sign_status, is_can_pay, pay_channel_id, create_time) values (?, ?, 5, 1, ?, now())",
                user[0], "AA" + user[0], channel);
        app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "015101", "015102");
    }

    private JSONObject freeze(String authCode) {
        // Amount and channel are fixed, so every freeze asks for 12.34 and only the payer's code
        // varies between tests.
        return AppPayControllerTest.call(restTemplate, app, "/app/authorization/freeze?authCode={c}&totalFee=12.34&channel=1", authCode);
    }

    @Test
    public void freezeRecordsTheFrozenFunds() {
        JSONObject resp = freeze("28763443825664394");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        long orderId = resp.getJSONObject("data").getLongValue("orderId");
        // The answer's amount is compared as a double within 0.001, the stored column below as its
        // exact decimal text.
        assertEquals(12.34, resp.getJSONObject("data").getDoubleValue("freezeAmount"), 0.001);
        Map<String, Object> freeze = jdbc.queryForMap("select * from in_order_authorization_pay where order_id = ?", orderId);
        assertEquals("12.34", freeze.get("freeze_amount").toString());
        assertEquals(1, ((Number) freeze.get("status")).intValue());
        // The returned orderId is the agent_order_pay id, and that order must belong to this
        // test's merchant.
        assertEquals(user[0], ((Number) jdbc.queryForObject("select merchant_id from agent_order_pay where id = ?", Long.class, orderId)).longValue());
    }

    @Test
    public void freezeTakesOnlyAlipayCodes() {
        JSONObject resp = freeze("134567890123456789");
        assertEquals("预授权只支持支付宝付款", resp.getString("err_msg"));
        // The refusal must come before any order is written, so the merchant's order count stays
        // zero.
        assertEquals(0, jdbc.queryForObject("select count(*) from agent_order_pay where merchant_id = ?", Integer.class, user[0]).intValue());
    }

    @Test
    public void payTakesThePaymentFromTheFreeze() {
        long orderId = freeze("28763443825664394").getJSONObject("data").getLongValue("orderId");
        // Pay reads a JSON body, unlike freeze, which takes query parameters.
        app.setContentType(MediaType.APPLICATION_JSON);
        JSONObject resp = JSONObject.parseObject(restTemplate.postForObject("/app/authorization/pay",
                new HttpEntity<>("{\"orderId\":" + orderId + ",\"orderAmount\":10.00}", app), String.class));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(1, jdbc.queryForObject("select status from agent_order_pay where id = ?", Integer.class, orderId).intValue());
    }

    @Test
    public void userWithoutTheFunctionIsRefused() {
        // A new token with only 015102, without the 015101 that setup granted; trim allows for
        // padding around the returned code.
        app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "015102");
        assertEquals("000002", freeze("28763443825664394").getString("err_code").trim());
    }
}
