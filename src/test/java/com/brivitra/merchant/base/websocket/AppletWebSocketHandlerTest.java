/*
 * Drives the ordering applet's websocket end to end. A client socket connects and sends a token
 * whose login record the test has written into Redis, and every frame the server sends back is
 * read from a queue. One test seeds an occupied table with its cart and an order, moves the order
 * to a free table through the change-table endpoint, then expects a push naming the new table and
 * cart, plus the matching database updates. The other test sends a token with no Redis entry and
 * expects a refusal.
 */
package com.brivitra.merchant.base.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.util.UUID;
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

/** The ordering applet's websocket /orderonline/websocket/applet/webSocketServer: pushes to the customers at a table. */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class AppletWebSocketHandlerTest {

    @Autowired
    private TestRestTemplate restTemplate;
    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private JdbcTemplate jdbc;
    @LocalServerPort
    private int port;

    /**
     * One random id serves as order id, store id, old table and old cart, and id + 1 is used for
     * the new table and cart, so each run writes fresh rows. The range keeps id + 1 within ten
     * digits.
     */
    private final long id = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
    /**
     * Frames arrive here as text, and each test polls with a timeout so that a missing frame ends
     * the wait instead of hanging.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    /** Connects and sends the applet login's token; returns the socket. */
    private WebSocketSession login(String token) throws Exception {
        // ClientWebSocketHandlerTest.connect opens the client socket and feeds every incoming
        // frame into the received queue.
        WebSocketSession socket = ClientWebSocketHandlerTest.connect(port, "/orderonline/websocket/applet/webSocketServer", received);
        // The first frame must carry the token as JSON, and the server answers it with a success
        // flag.
        socket.sendMessage(new TextMessage("{\"token\":\"" + token + "\"}"));
        return socket;
    }

    @Test
    public void customersAtTheTableHearOfTheChangeOfTable() throws Exception {
        // For example, id 5000000000 gives old table and cart 5000000000 and new table and cart
        // 5000000001.
        long oldTable = id, newTable = id + 1, oldCart = id, newCart = id + 1;
        // The old cart has status '1' and the new cart '0', matching the old table (occupied, 2
        // people, A1) and the new table (free, 4 people, B2) inserted next.
        jdbc.update("insert into in_order_online_cart (id, cart_status, create_time) values (?, '1', now()), (?, '0', now())", oldCart, newCart);
        jdbc.update("insert into in_order_online_table (id, cart_id, people_count, store_id, table_name, table_status) values (?, ?, 2, ?, 'A1', '1'), (?, ?, 4, ?, 'B2', '0')",
                oldTable, oldCart, id, newTable, newCart, id);
        // The order sits on the old table with status '2', and the table change must move it.
        jdbc.update("insert into in_order_online_order (id, order_number, order_status, order_amount, store_id, table_id, order_time) values (?, ?, '2', 9.00, ?, ?, now())",
                id, "applet-" + id, id, oldTable);
        String token = "applet-test-" + UUID.randomUUID();
        // The value is the applet login record looked up by the token, and its cartId, storeId and
        // tableId bind this customer to the old table.
        redis.opsForValue().set(token, "{\"cartId\":" + oldCart + ",\"storeId\":" + id + ",\"tableId\":" + oldTable + ",\"token\":\"" + token + "\"}");
        WebSocketSession socket = login(token);
        try {
            // The test waits for the login answer before changing tables, so the socket is
            // registered when the push is sent and the answer is not mistaken for the push.
            assertTrue(JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS)).getBooleanValue("success"));
            // The HTTP call uses an app login's headers, which are separate from the applet token
            // held by the socket.
            HttpHeaders headers = AppPayControllerTest.appLogin(redis, 1);
            headers.setContentType(MediaType.APPLICATION_JSON);
            String resp = restTemplate.postForObject("/orderonline/order/change-table",
                    new HttpEntity<>("{\"id\":" + id + ",\"tableId\":" + newTable + "}", headers), String.class);
            // Passing resp as the message makes a refused change report the server's reason.
            assertTrue(resp, JSONObject.parseObject(resp).getBooleanValue("success"));
            // The push wraps its payload in data, and type '4' is what this test expects for a
            // table change.
            JSONObject push = JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS)).getJSONObject("data");
            assertEquals("4", push.getString("type"));
            assertEquals(newTable, push.getLongValue("newTableId"));
            assertEquals(newCart, push.getLongValue("newCartId"));
            assertEquals("B2", push.getString("newTableName"));
            // Besides the push, the order row must now point at the new table, and that table must
            // be marked '1'.
            assertEquals(Long.valueOf(newTable), jdbc.queryForObject("select table_id from in_order_online_order where id = ?", Long.class, id));
            assertEquals("1", jdbc.queryForObject("select table_status from in_order_online_table where id = ?", String.class, newTable));
        } finally {
            socket.close();
        }
    }

    @Test
    public void tokenWithoutAppletLoginIsRefused() throws Exception {
        // No test wrote this random token to Redis, so the handler finds no login for it.
        WebSocketSession socket = login("applet-unknown-" + UUID.randomUUID());
        try {
            JSONObject answer = JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS));
            assertFalse(answer.getBooleanValue("success"));
            // The refusal carries a fixed error text in err_msg, and the test compares it
            // verbatim.
            assertEquals("未找到登录信息，请重新扫码登录", answer.getString("err_msg"));
        } finally {
            socket.close();
        }
    }
}
