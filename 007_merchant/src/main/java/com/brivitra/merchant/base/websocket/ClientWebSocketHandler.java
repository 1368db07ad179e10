/*
 * Tracks open WebSocket sessions in the static CopyOnWriteArraySet users, which
 * WebSocketSessionUtil also reads to find push targets. On connect, the session's "token"
 * attribute is used as a Redis key whose value is JSON for an AgentClientToken. The merchantUserId
 * from that token is stored as the session attribute "merchantUserId", and the session id is sent
 * back as the first frame. Any incoming frame triggers a broadcast of the current time to every
 * open session. Closing a session removes it from users.
 */
package com.brivitra.merchant.base.websocket;

import com.alibaba.fastjson.JSONObject;
import com.brivinia.partner.platform.model.AgentClientToken;

import java.io.IOException;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArraySet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.WebSocketMessage;
import org.springframework.web.socket.WebSocketSession;

/**
 * 后台登录之后的推送信息拦截
 *
 */
@Component
public class ClientWebSocketHandler implements WebSocketHandler {
    private static final Logger log = LoggerFactory.getLogger(ClientWebSocketHandler.class);

    //在线连接
    public static CopyOnWriteArraySet<WebSocketSession> users = new CopyOnWriteArraySet<>();

    @Autowired
    private StringRedisTemplate redisTemplate;

    @Override
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        log.info("app和收银台webSocket登录");
        // The session joins users before the token lookup, so it is already listed while its
        // attributes are being filled in.
        users.add(session);
        String tokenStr = session.getAttributes().get("token") != null ? session.getAttributes().get("token").toString() : null;
        // With no token attribute the Redis key is null; when Redis has no value, tokenVo ends up
        // null.
        AgentClientToken tokenVo = JSONObject.parseObject(redisTemplate.opsForValue().get(tokenStr),AgentClientToken.class);
        // The attribute holds the Long id when a token was found and the empty string otherwise;
        // WebSocketSessionUtil compares it with equals against a Long, so an empty string never
        // matches.
        session.getAttributes().put("merchantUserId",tokenVo != null ? tokenVo.getMerchantUserId() : "");
        log.info("app和收银台webSocket登录sessionId={},merchantUserId={},当前连接总数:{}",session.getId(),session.getAttributes().get("merchantUserId"),users.size());
        // The client receives its server-side session id, which WebSocketSessionUtil's fallback
        // lookup matches against getId().
        session.sendMessage(new TextMessage(session.getId()));
    }

    @Override
    public void handleMessage(WebSocketSession session, WebSocketMessage<?> message) throws Exception {
        log.info("app和收银台webSocket的sessionId:{}收到信息:{}",session.getId(),message.toString());
        // The sender receives the timestamp twice: once in the broadcast and once more directly.
        sendMessageToUsers(new TextMessage(new Date() + ""));
        session.sendMessage(new TextMessage(new Date() + ""));
    }

    @Override
    public void handleTransportError(WebSocketSession session, Throwable exception) throws Exception {
        // Only the socket is closed here; removal from users happens in afterConnectionClosed.
        if (session.isOpen()) {
            session.close();
        }
        log.info("app和收银台webSocket报错的sessionId:{}断开连接:{}",session.getId(),exception.getMessage());
    }

    @Override
    public void afterConnectionClosed(WebSocketSession session,
                                        CloseStatus closeStatus) throws Exception {
        users.remove(session);
        log.info("app和收银台webSocket报错的sessionId:{}连接已断开:{}",session.getId(),closeStatus.getReason());
    }

    @Override
    public boolean supportsPartialMessages() {
        // Returning false makes Spring deliver only complete messages to handleMessage.
        return false;
    }

    /**
     * 给所有在线用户发送消息
     *
     * @param message 要发送的消息
     */
    public void sendMessageToUsers(TextMessage message) {
        // Iterating a CopyOnWriteArraySet walks a snapshot, so sessions added or removed mid-loop
        // cause no ConcurrentModificationException; closed sessions are skipped and one failed
        // send does not stop the rest.
        for (WebSocketSession user : users) {
            try {
                if (user.isOpen()) {
                    user.sendMessage(message);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
