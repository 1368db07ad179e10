package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.UserControllerTest;
import com.brivitra.merchant.common.Dictionary;
import com.brivitra.merchant.common.MerchantWXIsvCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;

/** The back office's WeChat scan pay (/pay/wx-pay) and the cashier's reversal of his own order (/pay/wx-pay-reverse-self). */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /** WeChat service provider 9101 of the tests (its key signs the channel's answers and notices). */
    static final long WX_ISV = 9101L;

    /** Makes the merchant a WeChat sub-merchant of the tests' service provider 9101. */
    static void signWx(JdbcTemplate jdbc, Object merchantId) {
        MerchantWXIsvCommon isv = new MerchantWXIsvCommon();
        isv.setAppId("wxpaytest");
        isv.setMchId("1900009101");
        isv.setAppKey("wxpaytestkey");
        Dictionary.WXIsv.putIfAbsent(WX_ISV, isv);
        jdbc.update("update in_merchant set sub_mch_id = ? where id = ?", "sub" + merchantId, merchantId);
        jdbc.update("insert into agent_wx_pay_merchant (merchant_id, wx_isv_id, status) values (?, ?, 1)", merchantId, WX_ISV);
    }

    /** A cashier of a WeChat sub-merchant, logged in with the pay and reverse permissions; returns {merchantId, userId, username, session}. */
    private Object[] cashier() {
        Object[] u = AppPayControllerTest.payingMerchant(jdbc);
        AppPayControllerTest.signWx(jdbc, u[0]);
        AppPayControllerTest.channel(jdbc, u[0], "wxPayTransactionFactory", 0, 0);
        jdbc.update("insert into agent_wx_public_user_info (merchant_id, qrcode_url) values (?, ?)", u[0], "http://mp/qr/" + u[0]);
        UserControllerTest.grant(jdbc, u[1], "2101");
        UserControllerTest.grant(jdbc, u[1], "2205");
        return new Object[] {u[0], u[1], u[2], UserControllerTest.login(restTemplate, (String) u[2])};
    }

    private JSONObject get(Object session, String url, Object... vars) {
        return JSON.parseObject(restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>((HttpHeaders) session), String.class, vars).getBody());
    }

    private JSONObject scanPay(Object session) {
        return get(session, "/pay/wx-pay?totalFee=2.50&authCode=134567890123456789&payType=0&channel=1&body=tea");
    }

    @Test
    public void scanPayTakesThePayersCode() {
        Object[] c = cashier();
        JSONObject resp = scanPay(c[3]);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals("http://mp/qr/" + c[0], resp.getJSONObject("data").getString("qrcodeUrl"));
        Long id = resp.getJSONObject("data").getLong("id");
        assertEquals(1, jdbc.queryForObject("select status from agent_order_pay where id = ? and merchant_user_id = ? and amount = 2.50", Integer.class, id, c[1]).intValue());
    }

    @Test
    public void cashierReversesHisOrder() {
        Object[] c = cashier();
        Long id = scanPay(c[3]).getJSONObject("data").getLong("id");
        JSONObject resp = get(c[3], "/pay/wx-pay-reverse-self?id={id}", id);
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        assertEquals(2, jdbc.queryForObject("select status from agent_order_pay where id = ?", Integer.class, id).intValue());
    }

    @Test
    public void otherCashiersOrdersAreNotReversed() {
        Long id = scanPay(cashier()[3]).getJSONObject("data").getLong("id");
        JSONObject resp = get(cashier()[3], "/pay/wx-pay-reverse-self?id={id}", id);
        assertEquals(resp.toJSONString(), Boolean.FALSE, resp.getBoolean("success"));
        assertEquals(1, jdbc.queryForObject("select status from agent_order_pay where id = ?", Integer.class, id).intValue());
    }
}
