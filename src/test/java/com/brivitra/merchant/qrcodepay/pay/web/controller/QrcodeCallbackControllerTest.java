/*
 * Checks the notices that mark QR-code orders paid: WeChat's XML notice on /wx-pay/callback and
 * Bestpay's GET on /bestpay/callback. openOrder seeds an unpaid WeChat order and opens it at
 * PolyGateway. A test calls /poly-gateway/confirm before posting the notice when the order should
 * end up paid. status() reads the row's state back after each notice. The Bestpay test points
 * BestPayConfig's orderUrl at this server only while it creates the order, then puts the old value
 * back.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.qrcodepay.orderquery.web.controller.MerchantOrderCommonControllerTest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.config.BestPayConfig;
import com.brivitra.polypay.PolyGateway;

import java.math.BigDecimal;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * WeChat's notice of a QR-code order (/wx-pay/callback of the pay pages, answered in XML), posted as WeChat posts it; the payer
 * pays in his wallet at the gateway stand-in's HTTP step.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class QrcodeCallbackControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Its orderUrl field is changed during one test and restored in a finally block.
     */
    @Autowired
    private BestPayConfig bestPayConfig;

    /**
     * The server's port, substituted into the Bestpay order URL so the order request reaches this
     * application.
     */
    @LocalServerPort
    private int port;

    /** An unpaid WeChat order of a QR code that the payer has opened in his wallet; returns its order number. */
    private String openOrder() {
        // Element [0] is the merchant id and element [1] is written as merchant_user_id of the
        // order.
        Object[] u = AppPayControllerTest.payingMerchant(jdbc);
        AppPayControllerTest.signWx(jdbc, u[0]);
        // Adds a wxPayTransactionFactory channel for the merchant; the returned id becomes the
        // order's pay_channel_id.
        long channel = AppPayControllerTest.channel(jdbc, u[0], "wxPayTransactionFactory", 0, 1);
        String number = "Q" + System.nanoTime();
        // The order starts at status 0 with an amount of 4.00 and zero paid-in amounts, so only a
        // notice can move it to paid.
        jdbc.update("insert into agent_order_pay (agent_id, merchant_id, merchant_user_id, store_id, store_user_id, qrcode_id, order_number, amount, discount, "
                + "mch_discount, other_discount, real_pay_amount, paid_in_amount, settlement_total_fee, refund_count, refund_amount, settlement_refund_fee, "
                + "status, pay_entry, pay_type, pay_channel_id, pay_terminal, create_time) "
                + "values (0, ?, ?, 0, 0, 0, ?, 4.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, ?, 5, now())", u[0], u[1], number, channel);
        // Registers the order at PolyGateway with the same 4.00 amount, so a later confirm of this
        // number can pay it.
        PolyGateway.open(number, new BigDecimal("4.00"), "openid-" + number);
        return number;
    }

    /**
     * result_code is always SUCCESS, so returnCode alone decides the notice's outcome. total_fee
     * 400 is the order's 4.00 in hundredths.
     */
    private String notice(String returnCode, String number) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_XML);
        // Accepting any media type lets the answer be read as a String whatever content type it
        // carries.
        headers.setAccept(Collections.singletonList(MediaType.ALL));
        String xml = "<xml><return_code>" + returnCode + "</return_code><result_code>SUCCESS</result_code><out_trade_no>" + number
                + "</out_trade_no><total_fee>400</total_fee></xml>";
        return restTemplate.postForObject("/wx-pay/callback", new HttpEntity<>(xml, headers), String.class);
    }

    /**
     * JdbcTemplate.queryForObject throws if no row has this number, rather than returning a
     * status.
     */
    private int status(String number) {
        return jdbc.queryForObject("select status from agent_order_pay where order_number = ?", Integer.class, number);
    }

    @Test
    public void noticeOfAPaidOrderMarksItPaid() {
        String number = openOrder();
        // The payer pays at the gateway first; the WeChat notice that follows must then be
        // acknowledged.
        restTemplate.postForObject("/poly-gateway/confirm?orderNumber={n}", null, String.class, number);
        String answer = notice("SUCCESS", number);
        assertTrue(answer, answer.contains("<return_code>SUCCESS</return_code>"));
        // Status 1 shows the notice marked the order paid.
        assertEquals(1, status(number));
    }

    @Test
    public void failedNoticeLeavesTheOrderUnpaid() {
        String number = openOrder();
        // No confirm is made, and the notice carries return_code FAIL.
        String answer = notice("FAIL", number);
        assertTrue(answer, answer.contains("<return_code>FAIL</return_code>"));
        // The order must stay at status 0.
        assertEquals(0, status(number));
    }

    /**
     * The pay page's Bestpay 2.0 order of a QR code, made at Bestpay's web gateway (bestpay.api.host); the payer pays in Bestpay, whose
     * notice (/bestpay/callback) marks the order paid and is acknowledged with the order's request number.
     */
    @Test
    public void bestpayTwoNoticeOfAPayPageOrderMarksItPaid() {
        // Elements used below: [0] merchant id, [3] store, [5] a unique name, [6] store user.
        Object[] o = MerchantOrderCommonControllerTest.newOrder(jdbc, true);
        AppPayControllerTest.payingMerchant(jdbc, o);
        // Adds a second merchant user with a password, named "a" plus the unique name.
        jdbc.update("insert into in_merchant_user (merchant_id, username, password, enable, create_time) values (?, ?, md5('pw-123'), 1, now())", o[0], "a" + o[5]);
        // The QR code is tied to the store and store user, with a fixed amount of 7.50; its unique
        // name lets the next line find its id.
        jdbc.update("insert into agent_qrcode (merchant_id, store_id, store_user_id, name, amount, status) values (?, ?, ?, ?, 7.50, 0)", o[0], o[3], o[6], o[5]);
        Long qrcodeId = jdbc.queryForObject("select id from agent_qrcode where name = ?", Long.class, o[5]);
        // Signs the merchant for Bestpay in mode 2, version 2.0, which is the flow this test
        // exercises.
        jdbc.update("insert into in_sign_best_merchant (sign_mode, version, merchant_id) values (2, '2.0', ?)", o[0]);
        jdbc.update("insert into in_bestpay_merchant_mode_config (merchant_number, data_key, transaction_key, merchant_id) values (?, 'dk', 'tk', ?)", "bm" + o[0], o[0]);
        // Registers a bestPayTransactionFactory channel for the merchant so the order is routed to
        // Bestpay.
        AppPayControllerTest.channel(jdbc, o[0], "bestPayTransactionFactory", 3, 1);
        String orderUrl = bestPayConfig.getOrderUrl();
        // Keeps the configured host and path but swaps in this server's port, and restores the URL
        // right after the order is made.
        ReflectionTestUtils.setField(bestPayConfig, "orderUrl", UriComponentsBuilder.fromHttpUrl(orderUrl).port(port).toUriString());
        JSONObject resp;
        try {
            resp = JSON.parseObject(restTemplate.getForObject("/wx-pay/create-bestpay-qrcode-order?id={q}&totalAmount=7.50", String.class, qrcodeId));
        } finally {
            ReflectionTestUtils.setField(bestPayConfig, "orderUrl", orderUrl);
        }
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        // The reply gives the internal orderId; the order number is read from its row.
        String number = jdbc.queryForObject("select order_number from agent_order_pay where id = ?", String.class, resp.getJSONObject("data").getLong("orderId"));
        // returnData is itself a JSON string, so it is parsed a second time to get
        // ORDERREQTRANSEQ.
        String request = JSON.parseObject(resp.getJSONObject("data").getString("returnData")).getString("ORDERREQTRANSEQ");
        restTemplate.postForObject("/poly-gateway/confirm?orderNumber={n}", null, String.class, number);
        // Bestpay's notice is acknowledged with "UPTRANSEQ_" followed by the order's request
        // number.
        assertEquals("UPTRANSEQ_" + request, restTemplate.getForObject("/bestpay/callback?ORDERSEQ={n}&ORDERREQTRANSEQ={r}&UPTRANSEQ=bp{n}&RETNCODE=0000&ORDERAMOUNT=7.50",
                String.class, number, request, number));
        assertEquals(1, status(number));
        // A notice naming no known order answers FAIL.
        assertEquals("FAIL", restTemplate.getForObject("/bestpay/callback?ORDERSEQ=no-such-order&RETNCODE=0000", String.class));
    }

    @Test
    public void noticeOfAnUnknownOrderFails() {
        // A SUCCESS notice for a number with no order row must still be refused.
        String answer = notice("SUCCESS", "no-such-order");
        assertTrue(answer, answer.contains("<return_code>FAIL</return_code>"));
    }
}
