/*
 * Starts the application on a random port and checks that payment results published as JSON on the
 * Redis channel "java" reach the right websocket. A client connects with an app token in the query
 * and receives its session id as the first text. The test then publishes a result built by publish
 * and waits for it on the same queue.
 */
package com.brivitra.merchant.base.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.util.HashMap;
import java.util.Map;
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
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

/** The app's and cashier's websocket /webSocketServer: payment results published on the Redis channel "java". */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ClientWebSocketHandlerTest {

    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;
    @LocalServerPort
    private int port;

    /** Opens a websocket to the path (query included) on the port; the texts it receives go to the queue. */
    public static WebSocketSession connect(int port, String path, BlockingQueue<String> received) throws Exception {
        // A new StandardWebSocketClient is made for each call. doHandshake returns a future, and
        // waiting five seconds on it makes a handshake that does not finish in time throw instead
        // of hanging the test. The voice-broadcast test uses this method as well.
        return new StandardWebSocketClient().doHandshake(new TextWebSocketHandler() {
            @Override
            protected void handleTextMessage(WebSocketSession session, TextMessage message) {
                // The queue is unbounded, so add always succeeds, and texts are kept in the order
                // the handler is called.
                received.add(message.getPayload());
            }
        }, "ws://localhost:" + port + path).get(5, TimeUnit.SECONDS);
    }

    /** Publishes a payment result as the payment side does: {id, merchantUserId, data: {success, data}} on "java". */
    private void publish(String id, long merchantUserId, String orderNumber) {
        Map<String, Object> result = new HashMap<>();
        result.put("orderNumber", orderNumber);
        Map<String, Object> data = new HashMap<>();
        data.put("data", result);
        // success is the string "true", not a boolean, so the receiving test compares it as a
        // string.
        data.put("success", "true");
        Map<String, Object> map = new HashMap<>();
        map.put("data", data);
        map.put("id", id);
        map.put("merchantUserId", merchantUserId);
        // fastjson turns the nested maps into
        // {"id":...,"merchantUserId":...,"data":{"success":"true","data":{"orderNumber":...}}}; a
        // null id is left out of the JSON text.
        redisTemplate.convertAndSend("java", JSONObject.toJSONString(map));
    }

    /**
     * A fresh random id per test instance, so each test logs in a user of its own.
     */
    private long userId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);

    @Test
    public void paymentResultReachesTheSocketOfItsMerchantUser() throws Exception {
        String token = AppPayControllerTest.appLogin(redis, userId).getFirst("token");
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocketSession socket = connect(port, "/webSocketServer?token=" + token, received);
        try {
            // The first text after connecting is the session id; polling it here keeps it from
            // being taken for the result below.
            assertNotNull("session id on connect", received.poll(5, TimeUnit.SECONDS));
            String number = "ws-" + UUID.randomUUID();
            // A null id leaves only merchantUserId to route on.
            publish(null, userId, number);
            JSONObject msg = JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS));
            // The socket receives the inner data object, so success and data sit at the top level
            // of what arrives.
            assertEquals("true", msg.getString("success"));
            assertEquals(number, msg.getJSONObject("data").getString("orderNumber"));
        } finally {
            socket.close();
        }
    }

    /** Older clients: a result for no connected merchant user goes to the socket whose session id (sent on connect) it names. */
    @Test
    public void resultNamingTheSessionIdReachesThatSocket() throws Exception {
        String token = AppPayControllerTest.appLogin(redis, userId).getFirst("token");
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocketSession socket = connect(port, "/webSocketServer?token=" + token, received);
        try {
            // Kept from the connect message so the published result can name this socket.
            String sessionId = received.poll(5, TimeUnit.SECONDS);
            String number = "ws-" + UUID.randomUUID();
            // userId + 1 is a user this test never connected, so the result has to arrive through
            // the session id.
            publish(sessionId, userId + 1, number);
            assertEquals(number, JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS)).getJSONObject("data").getString("orderNumber"));
        } finally {
            socket.close();
        }
    }
}
