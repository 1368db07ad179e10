/*
 * A Spring WebSocket handler that keeps each open session in one shared static list and broadcasts
 * text to all of them. Sessions join the list on connect and leave it on a transport error or on
 * close. Incoming messages are only logged. Every access to the list locks on the list itself.
 */
package com.brivitra.merchant.activity.mvc.service.websocket;

import java.io.IOException;
import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.WebSocketMessage;
import org.springframework.web.socket.WebSocketSession;

@Component
public class SystemWebSocketHandler implements WebSocketHandler {

    private static final Logger log = LoggerFactory.getLogger(SystemWebSocketHandler.class);

    // 存放商户用户session
    public static final ArrayList<WebSocketSession> merchantUser = new ArrayList<>();

    /**
     * js调用websocket.onopen时执行，将session存入在线用户list
     */
    @Override
    public void afterConnectionEstablished(WebSocketSession session) throws Exception {
        log.debug("ConnectionEstablished");
        // ArrayList is not thread-safe, and callbacks for different sessions may run at the same
        // time, so each add, remove and copy locks on merchantUser.
        synchronized (merchantUser) {
            merchantUser.add(session);
        }
        log.debug("sessionId======================" + session.getId());
    }

    /**
     * js调用websocket.send时候会调用该方法，即后台收到消息后处理消息
     */
    @Override
    public void handleMessage(WebSocketSession session, WebSocketMessage<?> message) throws Exception {
        log.debug("handleMessage" + message.toString());
    }

    /**
     * 抛出异常的时候会执行该方法
     */
    @Override
    public void handleTransportError(WebSocketSession session, Throwable exception) throws Exception {
        // The removal below runs whether or not the session was still open, so a failed session
        // leaves the list either way.
        if (session.isOpen()) {
            session.close();
        }
        synchronized (merchantUser) {
            merchantUser.remove(session);
        }
        log.debug("handleTransportError" + exception.getMessage());
    }

    /**
     * 关闭Ws
     */
    @Override
    public void afterConnectionClosed(WebSocketSession session, CloseStatus closeStatus) throws Exception {
        // remove returns false if handleTransportError already dropped this session, so removing
        // it twice does no harm.
        synchronized (merchantUser) {
            merchantUser.remove(session);
        }
        log.debug("afterConnectionClosed" + closeStatus.getReason());
    }

    @Override
    public boolean supportsPartialMessages() {
        return false;
    }

    /**
     * 向所有在线商户用户推送消息（单次通知）
     * @param message 消息内容
     */
    public static void sendMessageToUsers(TextMessage message) {
        ArrayList<WebSocketSession> users;
        synchronized (merchantUser) {
            // Copying under the lock lets the sends run without holding it, so connects and closes
            // during a broadcast neither block nor disturb the loop.
            users = new ArrayList<>(merchantUser);
        }
        for (WebSocketSession user : users) {
            try {
                // An IOException from one session is caught inside the loop, so the remaining
                // sessions still receive the message.
                if (user.isOpen()) {
                    user.sendMessage(message);
                    log.info(message + "--------------------消息推送了1次------------------------");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
