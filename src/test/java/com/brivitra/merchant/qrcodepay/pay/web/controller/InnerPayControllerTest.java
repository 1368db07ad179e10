/*
 * Calls the platform-internal /inner/pay endpoints with JSON bodies and checks both the answer's
 * success flag and the rows left in the database. Before each test, a fresh paying merchant gets a
 * WeChat channel. post() sends a JSONObject and parses the reply, and wx() builds the payer block
 * that /inner/pay/ctob takes. The third-party cases check that an order keeps the caller's
 * out_trade_no and callback URL, and that a refused request stores no order.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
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

/** Payments that other services of the platform start for a customer: /inner/pay/*. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class InnerPayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;

    private Object[] user;

    @Before
    public void merchantUser() {
        user = AppPayControllerTest.payingMerchant(jdbc);
        // The channel gets 0 and 1 as its last two numbers, where the HaiPay tests use 0 and 0.
        AppPayControllerTest.channel(jdbc, user[0], "wxPayTransactionFactory", 0, 1);
    }

    private JSONObject post(String url, JSONObject body) {
        HttpHeaders headers = new HttpHeaders();
        // The content type marks the string body as JSON.
        headers.setContentType(MediaType.APPLICATION_JSON);
        return JSONObject.parseObject(restTemplate.postForObject(url, new HttpEntity<>(body.toJSONString(), headers), String.class));
    }

    private JSONObject wx() {
        // amount is a decimal string, as the 9.90 checks below read back unchanged; openid is a
        // fixed value shared by every call.
        return new JSONObject().fluentPut("payTerminal", 7).fluentPut("amount", "3.20").fluentPut("payEntry", 0).fluentPut("openid", "o-inner")
                .fluentPut("spbillCreateIp", "127.0.0.1");
    }

    @Test
    public void thirdPartyOrderIsRecordedWithTheCallersNumber() {
        String outTradeNo = "OUT" + System.nanoTime();
        JSONObject resp = post("/inner/pay/tp/ctob-unified-order", new JSONObject().fluentPut("outTradeNo", outTradeNo).fluentPut("merchantId", user[0])
                .fluentPut("merchantUserId", user[1]).fluentPut("payTerminal", 7).fluentPut("amount", "9.90").fluentPut("payEntry", 0)
                .fluentPut("goodName", "tea").fluentPut("callBackUrl", "http://127.0.0.1/back"));
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        // orderId from the answer is the agent_order_pay id that all three lookups use.
        Long orderId = resp.getJSONObject("data").getLong("orderId");
        Map<String, Object> order = jdbc.queryForMap("select * from agent_order_pay where id = ?", orderId);
        assertEquals("9.90", order.get("amount").toString());
        // A freshly opened order is unpaid, status 0.
        assertEquals(0, ((Number) order.get("status")).intValue());
        // assertEquals compares objects here, so user[0] must be a Long for the boxed longValue to
        // match.
        assertEquals(user[0], ((Number) order.get("merchant_id")).longValue());
        // The caller's number and callback URL are kept in separate tables keyed by order_id.
        assertEquals(outTradeNo, jdbc.queryForObject("select out_trade_no from in_order_pay_third where order_id = ?", String.class, orderId));
        assertEquals("http://127.0.0.1/back", jdbc.queryForObject("select return_url from in_order_return_back where order_id = ?", String.class, orderId));
    }

    /** On a channel that pays in place, a WeChat payment without its payer's details opens no order. */
    @Test
    public void thirdPartyPayWithoutWeChatDetailsLeavesNoOrder() {
        String outTradeNo = "OUT" + System.nanoTime();
        JSONObject resp = post("/inner/pay/tp/ctob", new JSONObject().fluentPut("outTradeNo", outTradeNo).fluentPut("merchantId", user[0])
                .fluentPut("merchantUserId", user[1]).fluentPut("payTerminal", 7).fluentPut("amount", "9.90").fluentPut("payEntry", 0)
                .fluentPut("goodName", "tea").fluentPut("callBackUrl", "http://127.0.0.1/back"));
        assertFalse(resp.toJSONString(), resp.getBooleanValue("success"));
        // Counting rows by out_trade_no shows the refusal left no third-party order behind.
        assertEquals(0, jdbc.queryForObject("select count(*) from in_order_pay_third where out_trade_no = ?", Integer.class, outTradeNo).intValue());
    }

    @Test
    public void thirdPartyOrderNeedsACallbackUrl() {
        // The same request as the first test, but without callBackUrl, goodName or payEntry.
        JSONObject resp = post("/inner/pay/tp/ctob-unified-order", new JSONObject().fluentPut("outTradeNo", "OUT" + System.nanoTime())
                .fluentPut("merchantId", user[0]).fluentPut("merchantUserId", user[1]).fluentPut("payTerminal", 7).fluentPut("amount", "9.90"));
        assertFalse(resp.toJSONString(), resp.getBooleanValue("success"));
    }

    /** The order is opened at WeChat Pay for the payer (on channel 1, WeChat Pay's as the code names it), and WeChat's JS-pay parameters go back to the caller. */
    @Test
    public void ctobAnswersWeChatsPayParameters() {
        AppPayControllerTest.signWx(jdbc, user[0]);
        // After signing, the merchant's conf is moved to pay channel 1, so the order is opened on
        // that channel.
        jdbc.update("update agent_pay_merchant_conf set pay_channel_id = 1 where merchant_id = ?", user[0]);
        JSONObject resp = post("/inner/pay/ctob", new JSONObject().fluentPut("merchantId", user[0]).fluentPut("merchantUserId", user[1]).fluentPut("payEntry", 0).fluentPut("wx", wx()));
        JSONObject wx = resp.getJSONObject("data").getJSONObject("wxResult");
        assertTrue(resp.toJSONString(), wx != null && wx.getString("prepay_id") != null && wx.getString("sign") != null);
        // The order number inside wxResult must name an agent_order_pay row of this merchant that
        // is still unpaid.
        assertEquals(0, jdbc.queryForObject("select status from agent_order_pay where order_number = ? and merchant_id = ?", Integer.class, wx.getString("orderNumber"), user[0]).intValue());
    }

    @Test
    public void ctobNeedsAPayer() {
        // No merchantUserId is sent.
        JSONObject resp = post("/inner/pay/ctob", new JSONObject().fluentPut("merchantId", user[0]).fluentPut("payEntry", 0).fluentPut("wx", wx()));
        // The validation message is accepted under either errMsg or err_msg, whichever key the
        // answer uses.
        assertEquals("参数校验不通过", resp.getString("errMsg") != null ? resp.getString("errMsg") : resp.getString("err_msg"));
    }
}
