package com.brivitra.merchant.base.websocket;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.server.support.HttpSessionHandshakeInterceptor;

/**
 * Handshake of the app and cashier websocket: keeps the login token the client sends (request
 * parameter or header "token") in the session attributes, where ClientWebSocketHandler reads it.
 */
public class WebSocketInterceptor extends HttpSessionHandshakeInterceptor {

    @Override
    public boolean beforeHandshake(ServerHttpRequest request, ServerHttpResponse response, WebSocketHandler wsHandler,
                                   Map<String, Object> attributes) throws Exception {
        if (request instanceof ServletServerHttpRequest) {
            HttpServletRequest servletRequest = ((ServletServerHttpRequest) request).getServletRequest();
            String token = servletRequest.getParameter("token");
            if (token == null) {
                token = servletRequest.getHeader("token");
            }
            if (token != null) {
                attributes.put("token", token);
            }
        }
        return super.beforeHandshake(request, response, wsHandler, attributes);
    }
}
