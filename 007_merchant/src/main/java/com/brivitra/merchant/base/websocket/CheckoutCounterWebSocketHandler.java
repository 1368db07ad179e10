/*
 * Tracks checkout counter WebSocket sessions in a static list and routes store pushes to them. On
 * connect a session joins the list and at once gets a successful Response whose data holds type
 * "0". Each client message stores the raw token string, the store id and a flag in the session's
 * attributes; the flag keeps the client's value only when the token is found in Redis and is "0"
 * otherwise. Both static senders push only to sessions whose flag is "1" and whose store id
 * matches: one sends to each such session, the other to a single one, preferring the session whose
 * token equals the data's token.
 */
package com.brivitra.merchant.base.websocket;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.web.response.Response;
import com.brivinia.partner.platform.model.AgentClientToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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
 * 点餐收银台
 */
@Component
public class CheckoutCounterWebSocketHandler implements WebSocketHandler {
	
	private static final Logger log = LoggerFactory.getLogger(CheckoutCounterWebSocketHandler.class);

	@Autowired
	private StringRedisTemplate redisTemplate;

	public static final List<WebSocketSession> users = new CopyOnWriteArrayList<>();
	
	@Override
	public void afterConnectionEstablished(WebSocketSession session) throws Exception {
		log.info("ConnectionEstablished,session:{}", session);
		users.add(session);
		log.info("点餐收银台webSocket连接成功后连接总数:{}",users.size());
		Response response = new Response(true);
		Map<String, Object> map = new HashMap<>();
		map.put("type", "0");
		response.setData(map);
		session.sendMessage(new TextMessage(JSONObject.toJSONString(response)));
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
			// The raw token string is kept, not the object read from Redis, because
			// sendMessageToOneUser compares it with the token in the pushed data.
			session.getAttributes().put("token",(map.get("token") != null) ? map.get("token").toString() : "");
			// The token string just stored is the Redis key; a missing key leaves tokenVo null.
			AgentClientToken tokenVo = JSONObject.parseObject(redisTemplate.opsForValue().get(session.getAttributes().get("token").toString()), AgentClientToken.class);
			// The store id must be numeric text, or Long.parseLong throws and the catch closes the
			// session; with no store id any earlier one is removed, so the session drops out of
			// store pushes.
			if (map.get("storeId") != null) {
				session.getAttributes().put("storeId", Long.parseLong(map.get("storeId").toString()));
			} else {
				session.getAttributes().remove("storeId");
			}
			// Without a token of the app's login the session takes no pushes, as after a logout.
			session.getAttributes().put("flag",(tokenVo != null && map.get("flag") != null) ? map.get("flag").toString() : "0");
			if (tokenVo == null) {
				response.setErr_msg("token无效");
			} else {
				response.setSuccess(true);
				response.setData(map);
			}
			log.info("点餐收银台webSocket登录成功，保存信息：{}",JSONObject.toJSONString(map));
			session.sendMessage(new TextMessage(JSONObject.toJSONString(response)));
		} catch (Exception e) {
			// Text that is not JSON, or a storeId that is not a number, ends here: the session is
			// closed instead of answered, and attributes already set by this message stay.
			log.error(e.getMessage(),e);
			response.setSuccess(false);
			response.setErr_msg("推送功能失效");
			session.close();
		}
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
		log.info("点餐收银台webSocket报错后连接总数:{}",users.size());
		log.error("handleTransportError,session:" + session + "，exception:" + exception.getMessage(), exception);
	}

	/**
	 * 关闭WebSocket连接后调用
	 */
	@Override
	public void afterConnectionClosed(WebSocketSession session, CloseStatus closeStatus) throws Exception {
		log.info("afterConnectionClosed,session:{}，closeStatus:{}", session, closeStatus.getReason());
		users.remove(session);
		log.info("点餐收银台webSocket连接关闭后连接总数:{}",users.size());
	}

	/**
	 * 是否接受分片消息
	 */
	@Override
	public boolean supportsPartialMessages() {
		return false;
	}
	
	/**
	 * 给门店推送一个用户，优先推送token相同的用户，否则推送该门店第一个用户
	 * @param dataMap 推送的内容
	 * @param storeId 门店id
	 */
	public static void sendMessageToOneUser(Map<String, Object> dataMap,Long storeId) {
		Response response = new Response(true);
		response.setData(dataMap);
		TextMessage message = new TextMessage(JSONObject.toJSONString(response));
		log.info("推送门店随机一个用户，门店id:{},连接数量:{},收银台推送内容:{}",storeId,users.size(),message.getPayload());
		// Collects each logged-in session of the store, in list order, as fallback candidates.
		List<WebSocketSession> storeUserList = new ArrayList<>();
		for (WebSocketSession user : users) {
			if(!"1".equals(user.getAttributes().get("flag"))) {
				log.info("退出登录用户不推送");
				continue;
			}
			Long sId = (Long) user.getAttributes().get("storeId");
			if(sId == null){
				continue;
			}
			if(sId.longValue() == storeId.longValue()) {
				storeUserList.add(user);
				// A session whose token equals the data's token gets the message and the method
				// returns; if it is closed or its send fails, the scan goes on and the fallback
				// still runs.
				if(user.getAttributes().get("token") != null && user.getAttributes().get("token").equals(dataMap.get("token"))) {
					try {
						if (user.isOpen()) {
							user.sendMessage(message);
							log.info("点餐收银台webSocket推送自己完成");
							return ;
						}
					} catch (IOException e) {
						log.error(e.getMessage(), e);
					}
				}
			}
		}
		if(storeUserList.size() > 0) {
			try {
				// The fallback is the first matching session in list order. Example: store 5 has
				// sessions with tokens A then B; data token B sends to B only, data token C sends
				// to A.
				WebSocketSession user = storeUserList.get(0);
				if (user.isOpen()) {
					user.sendMessage(message);
					log.info("点餐收银台webSocket推送同一门店随机用户完成");
				}
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * 推送同一个门店所有用户
	 * @param dataMap 推送消息
	 * @param storeId 门店id
	 */
	public static void sendMessageToAllUser(Map<String, Object> dataMap,Long storeId) {
		Response response = new Response(true);
		response.setData(dataMap);
		TextMessage message = new TextMessage(JSONObject.toJSONString(response));
		log.info("推送门店所有用户，门店id:{},连接数量:{},收银台推送内容:{}",storeId,users.size(),message.getPayload());
		for (WebSocketSession user : users) {
			// A missing flag counts as logged out, the same as "0".
			if(!"1".equals(user.getAttributes().get("flag"))) {
				log.info("退出登录用户不推送");
				continue;
			}
			Long sId = (Long) user.getAttributes().get("storeId");
			if(sId == null){
				continue;
			}
			// Compared as long values so that equal ids held in distinct Long objects still match.
			if(sId.longValue() == storeId.longValue()) {
				try {
					if (user.isOpen()) {
						user.sendMessage(message);
						log.info("点餐收银台webSocket推送门店所有用户完成");
					}
				} catch (IOException e) {
					log.error(e.getMessage(), e);
				}
			}
		}
	}

}
