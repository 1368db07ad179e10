/*
 * Checks that pay-channel notices reach the orders they name, through the application served on a
 * random port. paidOrder writes an already-paid row straight into agent_order_pay, and the first
 * test reads it back to prove that a repeated notice leaves it as it was. The Changjie test points
 * the CjPay interface and the transaction factory's callbackHost at this server, so the notice
 * comes back here. It restores both in a finally block, because the Spring context and those bean
 * fields are shared with later tests.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model.CjPayTransactionFactory;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.CjPayInterface;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.AopTestUtils;
import org.springframework.test.util.ReflectionTestUtils;

/**
 * Starts the full application in a real servlet container on a free port, and relative URLs of
 * TestRestTemplate resolve against it.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class PolyPayCallbackControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private CjPayInterface cjPay;

    @Autowired
    private CjPayTransactionFactory cjPayTransactionFactory;

    /**
     * The port the embedded server was given, used to build the local address that notices are
     * sent to.
     */
    @LocalServerPort
    private int port;

    /** A paid order of the pay channel's gateway (status 1); returns its order number. */
    static String paidOrder(JdbcTemplate jdbc) {
        // The nanoTime suffix gives each call its own order_number, so repeated runs against the
        // same database do not collide.
        String number = "P" + System.nanoTime();
        // The row is inserted with status 1, pay_channel_id 4 and a fixed pay_time. Its amount of
        // 3.00 is the 300, in hundredths, that the first test's notice sends as total_fee.
        jdbc.update("insert into agent_order_pay (agent_id, merchant_id, merchant_user_id, store_id, store_user_id, qrcode_id, order_number, amount, discount, "
                + "mch_discount, other_discount, real_pay_amount, paid_in_amount, settlement_total_fee, refund_count, refund_amount, settlement_refund_fee, "
                + "status, pay_entry, pay_type, pay_channel_id, pay_terminal, pay_time, create_time) "
                + "values (0, 1, 0, 0, 0, 0, ?, 3.00, 0, 0, 0, 3.00, 3.00, 3.00, 0, 0, 0, 1, 1, 1, 4, 1, '2026-01-02 03:04:05', now())", number);
        return number;
    }

    /** A repeated notice of a paid order is acknowledged and changes nothing; a notice of an unknown order fails. */
    @Test
    public void noticesAreMatchedToTheirOrders() {
        // The order is paid before any notice arrives, so the notice below is a repeat.
        String number = paidOrder(jdbc);
        // A notice for an order that is already paid must still be acknowledged with SUCCESS.
        assertEquals("SUCCESS", restTemplate.postForObject("/poly/xingye/callback?mch_order_number={n}&status=0&result_code=0&pay_result=0&total_fee=300",
                null, String.class, number));
        // Still reading status 1 and the exact inserted pay_time shows that the repeated notice
        // did not rewrite the row. date_format turns the column into a string that compares
        // directly with the inserted literal.
        assertEquals("2026-01-02 03:04:05", jdbc.queryForObject("select date_format(pay_time, '%Y-%m-%d %H:%i:%s') from agent_order_pay where order_number = ? and status = 1",
                String.class, number));
        // A notice naming an order number with no row answers FAIL.
        assertEquals("FAIL", restTemplate.postForObject("/poly/xingye/callback?mch_order_number=no-such-order&status=0", null, String.class));
    }

    /**
     * A Changjie pre-order that the payer pays at the gateway is marked paid by the channel's notice to the address the order gave
     * (here the test's port, as the channel's server); a notice of an unknown order fails.
     */
    @Test
    public void changjieNoticeMarksThePaidPreOrderPaid() {
        // Element [0] of the result is used for the Changjie channel setup and element [1] for the
        // app login token.
        Object[] user = AppPayControllerTest.payingMerchant(jdbc);
        AppPayControllerTest.changjie(jdbc, user[0], 1);
        String local = "http://127.0.0.1:" + port;
        // Returns the host the CjPay interface used before, which the finally block puts back.
        String host = AppPayControllerTest.changjieServer(cjPay, local);
        // Unwraps any AOP proxy, so that the field is read and written on the real bean and not on
        // the proxy.
        Object factory = AopTestUtils.getTargetObject(cjPayTransactionFactory);
        Object callbackHost = ReflectionTestUtils.getField(factory, "callbackHost");
        // The order's notice address is built from callbackHost, so setting it to this server
        // makes the channel's notice come back to this test.
        ReflectionTestUtils.setField(factory, "callbackHost", local);
        try {
            // Creates a 4.60 pre-order on channel 0 through the app API and keeps the order number
            // from the JSON data.
            String number = AppPayControllerTest.call(restTemplate, AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1]),
                    "/pay/generate-orders?totalFee=4.60&channel=0").getJSONObject("data").getString("orderNumber");
            // Paying at the gateway triggers the channel's notice, and the reply reports how the
            // notice was answered.
            String paid = restTemplate.postForObject("/poly-gateway/confirm?orderNumber={n}", null, String.class, number);
            assertTrue(paid, paid.contains("\"notice\":\"SUCCESS\""));
            assertEquals(1, jdbc.queryForObject("select status from agent_order_pay where order_number = ?", Integer.class, number).intValue());
        } finally {
            // Restores the CjPay host and callbackHost even when an assertion fails, so later
            // tests in the shared context do not send to this port.
            AppPayControllerTest.changjieServer(cjPay, host);
            ReflectionTestUtils.setField(factory, "callbackHost", callbackHost);
        }
        // The unknown-order check runs after the restore, because it depends on neither redirected
        // host.
        assertEquals("FAIL", restTemplate.postForObject("/api/cj-pay/callback", Collections.singletonMap("outOrderNumber", "no-such-order"), String.class));
    }
}
