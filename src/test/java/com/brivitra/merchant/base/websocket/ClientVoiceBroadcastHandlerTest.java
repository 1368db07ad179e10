/*
 * Runs the whole application on a random port and checks the voice-announcement websocket end to
 * end. A client logs in by sending a JSON token over the socket; then a payment row is inserted
 * and a PushRedisInfo is published on Redis. Every text the socket receives goes into the received
 * queue in arrival order, so each test reads the login answer first and any announcement after it.
 */
package com.brivitra.merchant.base.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.main.MerchantBusinessApplication;
import com.brivitra.merchant.qrcodepay.pay.ddd.application.dto.PushRedisInfo;
import com.brivitra.merchant.qrcodepay.pay.web.controller.AppPayControllerTest;

import java.util.Date;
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
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;

/** Voice announcements of payments: /client/voiceBroadcast/webSocketServer, fed by the Redis channel "push". */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = MerchantBusinessApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public class ClientVoiceBroadcastHandlerTest {

    @Autowired
    private StringRedisTemplate redis;
    @Autowired
    private RedisTemplate<Object, Object> redisTemplate;
    @Autowired
    private JdbcTemplate jdbc;
    @LocalServerPort
    private int port;

    /**
     * Drawn anew for each test, because JUnit 4 makes a fresh instance per test method; the wide
     * range keeps the user apart from other rows and other runs.
     */
    private final long userId = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
    /**
     * Filled by the socket's handler from connect and read with timed polls, so a missing message
     * shows as null instead of a hang.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();

    /** A QR-code payment (pay type 2, WeChat entry) of 12.30 taken by the user, published on "push" as the payment side does. */
    private String paid() {
        // A fresh order number per call ties the announcement checked later to this payment.
        String number = "voice-" + UUID.randomUUID();
        jdbc.update("insert into agent_order_pay (order_number, merchant_user_id, amount, pay_entry, pay_type, status, create_time)"
                + " values (?, ?, 12.30, 1, 2, 1, now())", number, userId);
        PushRedisInfo info = new PushRedisInfo();
        info.setMerchantUserId(userId);
        info.setOrderNumber(number);
        info.setTradeAmount("12.30");
        info.setTradeTime(new Date());
        info.setTradeType("1");
        // Published only after the insert, so the payment row is already in the database by the
        // time the message is sent.
        redisTemplate.convertAndSend("push", JSONObject.toJSONString(info));
        return number;
    }

    private WebSocketSession login(String token) throws Exception {
        WebSocketSession socket = ClientWebSocketHandlerTest.connect(port, "/client/voiceBroadcast/webSocketServer", received);
        // The login is a single JSON text {"token": ...}, and the handler answers it with a
        // message carrying success, which the tests read before anything else.
        socket.sendMessage(new TextMessage("{\"token\":\"" + token + "\"}"));
        return socket;
    }

    @Test
    public void paymentIsAnnouncedToTheUsersSocket() throws Exception {
        WebSocketSession socket = login(AppPayControllerTest.appLogin(redis, userId).getFirst("token"));
        try {
            // The first message must be the successful login answer; only then is the payment
            // published, so the user's socket is logged in before the payment goes out.
            assertTrue(JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS)).getBooleanValue("success"));
            String number = paid();
            JSONObject push = JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS));
            assertEquals(number, push.getString("orderNumber"));
            assertEquals("12.30", push.getString("orderAmount"));
            // The expected payType "1" matches the tradeType set in paid(), while the inserted
            // row's pay_type is 2.
            assertEquals("1", push.getString("payType"));
            assertEquals("1", push.getString("soundSwitch"));
        } finally {
            socket.close();
        }
    }

    @Test
    public void unknownTokenIsRefusedAndHearsNothing() throws Exception {
        WebSocketSession socket = login("voice-unknown-" + UUID.randomUUID());
        try {
            JSONObject answer = JSONObject.parseObject(received.poll(5, TimeUnit.SECONDS));
            assertFalse(answer.getBooleanValue("success"));
            assertEquals("token无效", answer.getString("err_msg"));
            paid();
            // Two seconds with nothing received stands for the refused socket hearing no
            // announcement.
            assertNull(received.poll(2, TimeUnit.SECONDS));
        } finally {
            socket.close();
        }
    }
}
