/*
 * Checks the client app's pay endpoints reached with the app's token, each test seeding its own
 * paying merchant and user. Amount checks are shown by a refusal and, where an order could be
 * made, by no order rows being written. The terminal and scan-pay tests move an outside service
 * address to this server's random port. That address is either the static host on
 * TerminalServiceController or the cjPay bean's host. A finally block puts it back so later tests
 * in the same context see the original. Each refund flow proves a wrong password is refused, then
 * that the right one is taken, and then checks the stored order.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.lakala.TerminalServiceController;
import com.brivitra.merchant.business.web.controller.AppWithStoreUserControllerTest;
import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.sal.CjPayInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.web.util.UriComponentsBuilder;

/** The client app's own pay screens (007's PayController, built as ClientPayController), behind the app's login. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ClientPayControllerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private CjPayInterface cjPay;
    @LocalServerPort
    private int port;

    /** The cashier's pay QR code for an amount: a payer opening it (here in the Bestpay app) is sent on to the pay page of that cashier. */
    @Test
    public void payQrcodeLeadsThePayerToTheCashiersPayPage() {
        // Each test makes its own merchant, so the counts and rows checked belong to that test
        // alone.
        Object[] user = AppPayControllerTest.payingMerchant(jdbc);
        HttpHeaders app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1]);
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/pay/create-pay-qrcode?totalFee=2.50&channel=2&id=ws1");
        assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        String url = resp.getJSONObject("data").getString("qrcodeUrl");
        // The QR URL must carry the user id and then the original parameters in order, e.g.
        // ?userId=42&totalFee=2.50&channel=2&id=ws1.
        String query = "?userId=" + user[1] + "&totalFee=2.50&channel=2&id=ws1";
        assertTrue(url, url.endsWith("/redirect/pay-qrcode-redirect" + query));
        HttpHeaders payer = new HttpHeaders();
        // The redirect chooses its target by the user agent; for this agent the target must still
        // end with the same query.
        payer.set(HttpHeaders.USER_AGENT, "Mozilla/5.0 Bestpay/7.0");
        // Only the path from /redirect/ on is kept, so the call reaches this test server whatever
        // host the URL names; the test expects the 302 itself, not a followed page.
        ResponseEntity<String> page = restTemplate.exchange(url.substring(url.indexOf("/redirect/")), HttpMethod.GET, new HttpEntity<>(payer), String.class);
        assertEquals(HttpStatus.FOUND, page.getStatusCode());
        assertTrue(page.getHeaders().getLocation().toString(), page.getHeaders().getLocation().toString().endsWith(query));
    }

    /** An order for a negative amount is refused, as one for zero is. */
    @Test
    public void generateOrdersRefusesANegativeAmount() {
        Object[] user = AppPayControllerTest.payingMerchant(jdbc);
        HttpHeaders app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1]);
        // -1.00 must be refused, and the count below shows no order row was stored for the
        // merchant.
        assertFalse(AppPayControllerTest.call(restTemplate, app, "/pay/generate-orders?totalFee=-1.00&channel=1").getBooleanValue("success"));
        assertEquals(0, jdbc.queryForObject("select count(*) from agent_order_pay where merchant_id = ?", Integer.class, user[0]).intValue());
    }

    /** No pay QR code is made for an amount below zero. */
    @Test
    public void payQrcodeNeedsAnAmountAboveZero() {
        Object[] user = AppPayControllerTest.payingMerchant(jdbc);
        HttpHeaders app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1]);
        JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/pay/create-pay-qrcode?totalFee=-2.50&channel=2&id=ws1");
        assertFalse(resp.toJSONString(), resp.getBooleanValue("success"));
    }

    /** With the app's token the scan-pay screens are the app's, which check the app's functions (the back office's would ask for its login). */
    @Test
    public void scanPayScreenNeedsTheAppsFunction() {
        Object[] user = AppPayControllerTest.payingMerchant(jdbc);
        // The token carries only function 12101; the refresh screen is expected to answer 000002
        // with it, and 000006 with no token at all.
        HttpHeaders app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "12101");
        assertEquals("000002", AppPayControllerTest.call(restTemplate, app, "/pay/wx-pay-refresh-self?id=1").getString("err_code").trim());
        assertEquals("000006", AppPayControllerTest.call(restTemplate, new HttpHeaders(), "/pay/wx-pay-refresh-self?id=1").getString("err_code"));
    }

    /**
     * A Lakala POS order paid at the terminal: a refund with the user's password is taken (once the terminal service knows the
     * terminal) and a wrong password refused; the terminal's refund callback marks the order refunded.
     */
    @Test
    public void lakalaPosRefundWithThePasswordIsCompletedByTheTerminalsCallback() {
        Object[] user = AppPayControllerTest.payingMerchant(jdbc);
        HttpHeaders app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1]);
        long channel = AppPayControllerTest.channel(jdbc, user[0], "lakalaPayTransactionFactory", 2, 4);
        // Signs the merchant to the channel just created; the device row below links terminal
        // L<merchantId> to that signing through its id.
        jdbc.update("insert into agent_sign_la_cara (merchant_id, pay_channel_id, mch_id) values (?, ?, ?)", user[0], channel, "lk" + user[0]);
        String terminal = "L" + user[0];
        jdbc.update("insert into agent_la_cara_device (device_code, merchant_id, sign_la_cara_id) select ?, merchant_id, id from agent_sign_la_cara where merchant_id = ?",
                terminal, user[0]);
        // Creating the order returns the new order number under lacaraPayResult.
        String order = AppPayControllerTest.call(restTemplate, app, "/pay/lacara/create?totalFee=8.80&terminalId={t}", terminal)
                .getJSONObject("data").getString("lacaraPayResult");
        // Reports the terminal's payment of the full 8.80 with result code 00; its answer is not
        // checked here, since the final query covers the order's state.
        AppPayControllerTest.call(restTemplate, app, "/pay/lacara/update?orderNumber={n}&totalFee=8.80&rescode=00&termid={t}", order, terminal);
        String host = (String) ReflectionTestUtils.getField(TerminalServiceController.class, "host");
        // host is a static field, so it is read and set on the class itself; only its port moves
        // to this server.
        ReflectionTestUtils.setField(TerminalServiceController.class, "host", UriComponentsBuilder.fromHttpUrl(host).port(port).toUriString());
        try {
            String refund = "/pay/lacara/refund?orderNumber={n}&refundAmount=2.00&password={p}&terminal={t}";
            // The same refund is tried first with pw-124, which must be refused, then with pw-123,
            // which must be taken.
            assertEquals("退款密码错误!", AppPayControllerTest.call(restTemplate, app, refund, order, "pw-124", terminal).getString("err_msg"));
            JSONObject resp = AppPayControllerTest.call(restTemplate, app, refund, order, "pw-123", terminal);
            assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
            String refundNumber = resp.getJSONObject("data").getString("refundOrderNumber");
            // The callback completes the refund by order and refund number, after which the refund
            // row's status must read 1.
            resp = AppPayControllerTest.call(restTemplate, app, "/pay/lacara/refund_callback?orderNumber={n}&refundOrderNumber={r}&terminal={t}", order, refundNumber, terminal);
            assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
            assertEquals("1", jdbc.queryForObject("select status from auto_order_refund where refund_order_number = ?", String.class, refundNumber));
        } finally {
            // Restored in finally, so a failed assertion doesn't leave the class pointing at this
            // test's port.
            ReflectionTestUtils.setField(TerminalServiceController.class, "host", host);
        }
        // concat_ws joins status and refund amount, so both are checked in one comparison,
        // expected as 3/8.80.
        assertEquals("3/8.80", jdbc.queryForObject("select concat_ws('/', status, refund_amount) from agent_order_pay where order_number = ?", String.class, order));
    }

    /**
     * A Changjie merchant's scan pay (the channel's server its stand-in, at the test's port): the payer's code pays 2.50 at once; a refund
     * of 1.00 with the user's password is taken at the channel, a wrong password refused.
     */
    @Test
    public void changjieScanPayIsPaidAndRefundedWithThePassword() {
        Object[] user = AppPayControllerTest.payingMerchant(jdbc);
        // Pay type 0 is the scan-pay setup here, where the generate-orders test in
        // AppPayControllerTest uses 1.
        long channel = AppPayControllerTest.changjie(jdbc, user[0], 0);
        // The token carries functions 12101 and 12203 for the pay and self-refund calls below.
        HttpHeaders app = AppWithStoreUserControllerTest.appToken(restTemplate, jdbc, user[1], "12101", "12203");
        String host = AppPayControllerTest.changjieServer(cjPay, "http://127.0.0.1:" + port);
        try {
            // The payer's auth code is charged 2.50 within this one call, and the answer's id is
            // the agent_order_pay row.
            JSONObject resp = AppPayControllerTest.call(restTemplate, app, "/pay/wx-pay?totalFee=2.50&authCode=134567890123456700&payType=0&channel=1&body=tea");
            long id = resp.getJSONObject("data").getLongValue("id");
            // Status 1 read straight after the call shows the order was paid at once, with no
            // later notice, on the Changjie channel just set up.
            assertEquals(resp.toJSONString(), "2.50/1/" + channel,
                    jdbc.queryForObject("select concat_ws('/', amount, status, pay_channel_id) from agent_order_pay where id = ?", String.class, id));
            // Self-refund addresses the order by its id rather than its number, taking 1.00 of the
            // 2.50.
            String refund = "/pay/wx-pay-refund-self?id={id}&refundFee=1.00&password={p}";
            assertEquals("退款密码错误!", AppPayControllerTest.call(restTemplate, app, refund, id, "pw-124").getString("err_msg"));
            resp = AppPayControllerTest.call(restTemplate, app, refund, id, "pw-123");
            assertTrue(resp.toJSONString(), resp.getBooleanValue("success"));
        } finally {
            AppPayControllerTest.changjieServer(cjPay, host);
        }
        // The join finds the channel's refund row by order id; the merchant has one order, so the
        // query returns one row: order status 5, refunded 1.00, channel refund status 3.
        assertEquals("5/1.00/3", jdbc.queryForObject("select concat_ws('/', o.status, o.refund_amount, c.status) from agent_order_pay o"
                + " join auto_order_cj_refund c on c.order_id = o.id where o.merchant_id = ?", String.class, user[0]));
    }
}
