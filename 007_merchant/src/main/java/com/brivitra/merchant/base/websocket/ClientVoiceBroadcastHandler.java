/*
 * Tracks voice broadcast WebSocket sessions in a static list that a session joins on connect and
 * leaves on close or transport error. A client message carrying a token is looked up in Redis, and
 * a found AgentClientToken is stored in the session's "token" attribute. Each message gets one
 * reply: success, "token无效" for an unknown token, or a format error when parsing fails. No push
 * method is defined here; the list is public and static, and any sender reads the stored token
 * objects from it.
 */
package com.brivitra.merchant.base.websocket;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.web.response.Response;
import com.brivinia.partner.platform.model.AgentClientToken;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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
 * 语音播报
 */
@Component
public class ClientVoiceBroadcastHandler implements WebSocketHandler {
	
	private static final Logger log = LoggerFactory.getLogger(ClientVoiceBroadcastHandler.class);
	
	@Autowired
	private StringRedisTemplate redisTemplateTmp;

	public static final List<WebSocketSession> users = new CopyOnWriteArrayList<>();
	
	@Override
	public void afterConnectionEstablished(WebSocketSession session) throws Exception {
		log.info("ConnectionEstablished,session:{}", session);
		users.add(session);
		log.info("语音播报webSocket连接成功后连接总数:{}",users.size());
	}

	/**
	 * 处理接收到客户端消息
	 */
	@Override
	public void handleMessage(WebSocketSession session, WebSocketMessage<?> message) throws Exception {
		log.info("handleMessage,session:{},message:{}", session, message.getPayload());
		Response response = new Response(false);
		try {
			Map<String, Object> map = JSONObject.parseObject(message.getPayload().toString());
			// A payload without a token falls back to the empty string as the lookup key.
			String tokenStr = (map.get("token") != null) ? map.get("token").toString() : "";
			AgentClientToken tokenVo = JSONObject.parseObject(redisTemplateTmp.opsForValue().get(tokenStr), AgentClientToken.class);
			if(tokenVo == null){
				response.setErr_msg("token无效");
			}else{
				// Stored only on success, so an invalid token leaves an object stored by an
				// earlier message in place.
				session.getAttributes().put("token",tokenVo);
				response.setSuccess(true);
			}
		} catch (Exception e) {
			// Text that is not JSON, or JSON that parses to null and then fails at map.get, lands
			// here; the client gets the error reply, and unlike the checkout counter handler this
			// one keeps the session open and in the list.
			log.error(e.getMessage(),e);
			response.setErr_msg("数据格式错误，推送功能失效");
			session.sendMessage(new TextMessage(JSONObject.toJSONString(response)));
			return;
		}
		log.info("语音播报webSocket登录成功，保存信息:{}",JSONObject.toJSONString(session.getAttributes()));
		session.sendMessage(new TextMessage(JSONObject.toJSONString(response)));
	}

	/**
	 * WebSocket发生错误时调用
	 */
	@Override
	public void handleTransportError(WebSocketSession session, Throwable exception) throws Exception {
		if (session.isOpen()) {
			session.close();
		}
		users.remove(session);
		log.info("语音播报webSocket报错后连接总数:{}",users.size());
		log.error("handleTransportError,session:" + session + "，exception:" + exception.getMessage(), exception);
	}

	/**
	 * 关闭WebSocket连接后调用
	 */
	@Override
	public void afterConnectionClosed(WebSocketSession session, CloseStatus closeStatus) throws Exception {
		log.info("afterConnectionClosed,session:{}，closeStatus:{}", session, closeStatus.getReason());
		users.remove(session);
		log.info("语音播报webSocket连接关闭后连接总数:{}",users.size());
	}

	/**
	 * 是否接受分片消息
	 */
	@Override
	public boolean supportsPartialMessages() {
		return false;
	}
	
}
