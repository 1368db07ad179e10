package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.polypay.PolyGateway;

import java.math.BigDecimal;
import java.util.Collections;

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

    /** An unpaid WeChat order of a QR code that the payer has opened in his wallet; returns its order number. */
    private String openOrder() {
        Object[] u = AppPayControllerTest.payingMerchant(jdbc);
        AppPayControllerTest.signWx(jdbc, u[0]);
        long channel = AppPayControllerTest.channel(jdbc, u[0], "wxPayTransactionFactory", 0, 1);
        String number = "Q" + System.nanoTime();
        jdbc.update("insert into agent_order_pay (agent_id, merchant_id, merchant_user_id, store_id, store_user_id, qrcode_id, order_number, amount, discount, "
                + "mch_discount, other_discount, real_pay_amount, paid_in_amount, settlement_total_fee, refund_count, refund_amount, settlement_refund_fee, "
                + "status, pay_entry, pay_type, pay_channel_id, pay_terminal, create_time) "
                + "values (0, ?, ?, 0, 0, 0, ?, 4.00, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, ?, 5, now())", u[0], u[1], number, channel);
        PolyGateway.open(number, new BigDecimal("4.00"), "openid-" + number);
        return number;
    }

    private String notice(String returnCode, String number) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_XML);
        headers.setAccept(Collections.singletonList(MediaType.ALL));
        String xml = "<xml><return_code>" + returnCode + "</return_code><result_code>SUCCESS</result_code><out_trade_no>" + number
                + "</out_trade_no><total_fee>400</total_fee></xml>";
        return restTemplate.postForObject("/wx-pay/callback", new HttpEntity<>(xml, headers), String.class);
    }

    private int status(String number) {
        return jdbc.queryForObject("select status from agent_order_pay where order_number = ?", Integer.class, number);
    }

    @Test
    public void noticeOfAPaidOrderMarksItPaid() {
        String number = openOrder();
        restTemplate.postForObject("/poly-gateway/confirm?orderNumber={n}", null, String.class, number);
        String answer = notice("SUCCESS", number);
        assertTrue(answer, answer.contains("<return_code>SUCCESS</return_code>"));
        assertEquals(1, status(number));
    }

    @Test
    public void failedNoticeLeavesTheOrderUnpaid() {
        String number = openOrder();
        String answer = notice("FAIL", number);
        assertTrue(answer, answer.contains("<return_code>FAIL</return_code>"));
        assertEquals(0, status(number));
    }

    @Test
    public void noticeOfAnUnknownOrderFails() {
        String answer = notice("SUCCESS", "no-such-order");
        assertTrue(answer, answer.contains("<return_code>FAIL</return_code>"));
    }
}
