/*
 * Tests the cashier websocket that delivers a store's order notifications. Each cashier connects,
 * reads a greeting frame of type '0', then sends an app login token, a store id and a flag, and
 * gets a success answer. cashPay seeds an accepted 20.00 order for the store and pays it in cash
 * over HTTP, and that payment is what causes the push. The tests expect a logged-in cashier to get
 * a type '1' frame with the customer receipt and the order and payment rows to change. They also
 * check that logged-out cashiers and clients without a login token get nothing, and that a cashier
 * registered without a store id does not block the push.
 */
package com.brivitra.merchant.base.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.math.BigDecimal;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.embedded.LocalServerPort;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

/** The cashier's order notifications: /orderonline/websocket/checkoutCounter/webSocketServer. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class CheckoutCounterWebSocketHandlerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private JdbcTemplate jdbc;
    @LocalServerPort
    private int port;

    /**
     * There is one random store per test instance, and cashPay reuses it as the order id.
     */
    private final long storeId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);

    /** A cashier of the store connects and logs in (flag "1") with its app login's token, or says it logged out (flag "0"). */
    private WebSocketSession cashier(String flag, BlockingQueue<String> received) throws Exception {
        WebSocketSession socket = ClientWebSocketHandlerTest.connect(port, "/orderonline/websocket/checkoutCounter/webSocketServer", received);
        // The server greets each connection with data.type '0', and reading it here makes the next
        // poll return the login answer.
        assertEquals("0", JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS)).getJSONObject("data").getString("type"));
        // A fresh app login stored in Redis issues this token, unlike the made-up token in
        // clientWithoutALoginTokenGetsNoReceipt.
        String token = AppPayControllerTest.appLogin(redis, 1).getFirst("token");
        // Flag '1' registers the cashier as logged in for storeId and '0' as logged out, and both
        // get a success answer.
        socket.sendMessage(new TextMessage("{\"token\":\"" + token + "\",\"storeId\":" + storeId + ",\"flag\":\"" + flag + "\"}"));
        assertTrue(JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS)).getBooleanValue("success"));
        return socket;
    }

    /** Pays an accepted order of 20.00 of the store in cash through the client app; returns the order id. */
    private long cashPay() {
        // Because the order id equals storeId, cashPay may run only once per test, since a second
        // call would insert the same id again.
        long orderId = storeId;
        // Status '2' is the accepted state from which the cash-pay endpoint starts.
        jdbc.update("insert into in_order_online_order (id, order_number, order_status, order_amount, store_id, call_number, order_time) values (?, ?, '2', 20.00, ?, 7, now())",
                orderId, "counter-" + orderId, storeId);
        HttpHeaders headers = AppPayControllerTest.appLogin(redis, 1);
        headers.setContentType(MediaType.APPLICATION_JSON);
        // This cash payment over HTTP makes the server push the receipt to the store's logged-in
        // cashiers.
        String resp = restTemplate.postForObject("/orderonline/order/cash-pay", new HttpEntity<>("{\"id\":" + orderId + "}", headers), String.class);
        assertTrue(resp, JSONObject.parseObject(resp).getBooleanValue("success"));
        return orderId;
    }

    @Test
    public void cashPaymentSendsTheCustomerReceiptToTheCashier() throws Exception {
        // Each socket gets its own queue so that frames from different connections cannot mix.
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocketSession socket = cashier("1", received);
        try {
            long orderId = cashPay();
            JSONObject push = JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS)).getJSONObject("data");
            assertEquals("1", push.getString("type"));
            assertEquals("counter-" + orderId, push.getJSONObject("customerReceipt").getString("orderNumber"));
            // After payment the order has status '3', and queryForMap requires exactly one payment
            // row, here of type '4' for 20.00.
            assertEquals("3", jdbc.queryForObject("select order_status from in_order_online_order where id = ?", String.class, orderId));
            Map<String, Object> payment = jdbc.queryForMap("select pay_type, pay_amount from in_order_online_payment where order_id = ?", orderId);
            assertEquals("4", payment.get("pay_type"));
            // compareTo ignores scale, so 20.00 read back as 20 or 20.0000 still matches.
            assertEquals(0, new BigDecimal("20.00").compareTo((BigDecimal) payment.get("pay_amount")));
        } finally {
            socket.close();
        }
    }

    @Test
    public void loggedOutCashierGetsNoReceipt() throws Exception {
        BlockingQueue<String> loggedOut = new LinkedBlockingQueue<>();
        BlockingQueue<String> loggedIn = new LinkedBlockingQueue<>();
        // Both cashiers belong to the same store and differ only in the flag.
        WebSocketSession out = cashier("0", loggedOut);
        WebSocketSession in = cashier("1", loggedIn);
        try {
            cashPay();
            // Waiting for the logged-in push first means the one-second check on the other queue
            // starts only after the server has sent.
            assertEquals("1", JSONObject.parseObject(loggedIn.poll(5, TimeUnit.SECONDS)).getJSONObject("data").getString("type"));
            // One second of silence is taken to mean that no push came.
            assertNull(loggedOut.poll(1, TimeUnit.SECONDS));
        } finally {
            out.close();
            in.close();
        }
    }

    /** A cashier that logs in without a store id does not stop the push to the store's cashier. */
    @Test
    public void cashierWithoutStoreIdDoesNotStopTheReceipt() throws Exception {
        BlockingQueue<String> noStore = new LinkedBlockingQueue<>();
        WebSocketSession first = ClientWebSocketHandlerTest.connect(port, "/orderonline/websocket/checkoutCounter/webSocketServer", noStore);
        // The greeting frame is discarded.
        noStore.poll(5, TimeUnit.SECONDS);
        // This login omits storeId, and the server still answers success, while the later push to
        // the store's cashier must still arrive.
        first.sendMessage(new TextMessage("{\"token\":\"" + AppPayControllerTest.appLogin(redis, 1).getFirst("token") + "\",\"flag\":\"1\"}"));
        assertTrue(JSONObject.parseObject(noStore.poll(5, TimeUnit.SECONDS)).getBooleanValue("success"));
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocketSession socket = cashier("1", received);
        try {
            cashPay();
            assertEquals("1", JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS)).getJSONObject("data").getString("type"));
        } finally {
            first.close();
            socket.close();
        }
    }

    /** A client whose token no app login issued is refused and gets no receipt of the store. */
    @Test
    public void clientWithoutALoginTokenGetsNoReceipt() throws Exception {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocketSession socket = ClientWebSocketHandlerTest.connect(port, "/orderonline/websocket/checkoutCounter/webSocketServer", received);
        received.poll(5, TimeUnit.SECONDS);
        // No login issued this token, so the server refuses it even though the message names the
        // store.
        socket.sendMessage(new TextMessage("{\"token\":\"cashier-" + storeId + "\",\"storeId\":" + storeId + ",\"flag\":\"1\"}"));
        try {
            assertFalse(JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS)).getBooleanValue("success"));
            cashPay();
            // After the refusal, the store's cash payment must not reach this socket.
            assertNull(received.poll(1, TimeUnit.SECONDS));
        } finally {
            socket.close();
        }
    }
}
