/*
 * Tracks client WebSocket sessions in one static list shared with the static push methods: a
 * session joins on connect and leaves on close or transport error. A client message carrying a
 * token is looked up in Redis, and a found LoginResult is stored in the session's "token"
 * attribute; the reply tells the client whether this worked. The static senders serialize a
 * Response with the given data once and push it to every open session, to the sessions whose
 * stored cart id matches, or to the sessions at an old table while moving their stored cart and
 * table ids to new ones.
 */
package com.brivitra.merchant.base.websocket;

import com.alibaba.fastjson.JSONObject;
import com.brivitra.merchant.base.web.response.Response;
import com.brivitra.merchant.orderonline.application.customer.LoginResult;

import java.io.IOException;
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

@Component
public class AppletWebSocketHandler implements WebSocketHandler {
	
	private static final Logger log = LoggerFactory.getLogger(AppletWebSocketHandler.class);
	
	@Autowired
	private StringRedisTemplate redisTemplateTmp;

	/**
	 * Static so the static senders can reach it without the bean; the copy-on-write list lets a
	 * send loop run over a snapshot while sessions connect or close.
	 */
	public static final List<WebSocketSession> users = new CopyOnWriteArrayList<>();
	
	@Override
	public void afterConnectionEstablished(WebSocketSession session) throws Exception {
		log.info("ConnectionEstablished,session:{}", session);
		users.add(session);
		log.info("微信小程序连接成功后连接总数:{}",users.size());
	}

	/**
	 * 处理接收到客户端消息
	 */
	@Override
	public void handleMessage(WebSocketSession session, WebSocketMessage<?> message) throws Exception {
		log.info("handleMessage,session:{},message:{}", session,JSONObject.toJSONString(message));
		Response response = new Response(false);
		Map<String, Object> map =  new HashMap<>();
		try {
			// Text that is not JSON is only logged; the map stays empty and the token falls back
			// to the empty string, and the null check below also covers a parse that yields null.
			map = JSONObject.parseObject(message.getPayload().toString());
		} catch (Exception e) {
			log.error("webSocket接收json消息解析失败,message:" + message.getPayload(), e);
		}
		String token = (map != null && map.get("token") != null) ? map.get("token").toString() : "";
		// The token is the Redis key and the stored value is JSON for LoginResult; fastjson
		// returns null for a missing key, which leads to the failure reply.
		LoginResult loginResult=JSONObject.parseObject(redisTemplateTmp.opsForValue().get(token), LoginResult.class);
		if (loginResult==null){
			log.error("微信小程序根据token未在redis中获取到数据");
			response.setErr_msg("未找到登录信息，请重新扫码登录");
		}else{
			response.setSuccess(true);
			// The cart and table senders read this object back; a later valid message replaces it,
			// while a failed one leaves an earlier login in place.
			session.getAttributes().put("token",loginResult);
			log.info("存放微信小程序本次连接信息：{}",JSONObject.toJSONString(session.getAttributes()));
		}
		// Sends under the session's lock, as the static senders do, so a reply and a push never
		// write to one session at the same time.
		synchronized (session) { session.sendMessage(new TextMessage(JSONObject.toJSONString(response))); }
	}

	/**
	 * WebSocket发生错误时调用
	 */
	@Override
	public void handleTransportError(WebSocketSession session, Throwable exception) throws Exception {
		if (session.isOpen()) {
			session.close();
		}
		// Removal also happens in afterConnectionClosed; removing a session that is no longer in
		// the list does nothing.
		users.remove(session);
		log.info("微信小程序报错后连接总数:{}",users.size());
		log.error("handleTransportError,session:" + session + "，exception:" + exception.getMessage(), exception);
	}

	/**
	 * 关闭WebSocket连接后调用
	 */
	@Override
	public void afterConnectionClosed(WebSocketSession session, CloseStatus closeStatus) throws Exception {
		log.info("afterConnectionClosed,session:{}，closeStatus:{}", session, closeStatus.getReason());
		users.remove(session);
		log.info("微信小程序连接关闭后连接总数:{}",users.size());
	}

	/**
	 * 是否接受分片消息
	 */
	@Override
	public boolean supportsPartialMessages() {
		// With false, each message reaches handleMessage whole rather than in fragments.
		return false;
	}

	/**
	 * 群发
	 * @param dataMap 需要推送的内容
	 */
	public static void sendMessageToAllCustomers(Map<String, Object> dataMap) {
		Response response = new Response(true);
		response.setData(dataMap);
		TextMessage message = new TextMessage(JSONObject.toJSONString(response));
		log.info("给所有人推送消息:{},推送总人数:{}", message.getPayload(),users.size());
		// A failed send is only logged, and the loop goes on to the remaining sessions.
		for (WebSocketSession user : users) {
			try {
				if (user.isOpen()) {
					synchronized (user) { user.sendMessage(message); }
					log.info("小程序webSocket推送完成");
				}
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * 给同购物车用户推送
	 * @param dataMap 推送的内容
	 * @param cartId 购物车id
	 */
	public static void sendMessageToTableCustomers(Map<String, Object> dataMap,Long cartId) {
		Response response = new Response(true);
		response.setData(dataMap);
		TextMessage message = new TextMessage(JSONObject.toJSONString(response));
		log.info("购物车id:{},给同桌人推送消息:{}",cartId,message.getPayload());
		for (WebSocketSession user : users) {
			// Sessions that never sent a valid token have no LoginResult and are skipped.
			LoginResult loginResult = (LoginResult) user.getAttributes().get("token");
			if (loginResult==null){
				continue;
			}
			Long cid = loginResult.getCartId();
			// Compared as long values because comparing the Long objects would test identity; for
			// cart 128 held in two separate Long objects, only the value comparison matches.
			if(cartId.longValue() != cid.longValue()) {
				continue;
			}
			try {
				if (user.isOpen()) {
					synchronized (user) { user.sendMessage(message); }
					log.info("小程序webSocket推送完成");
				}
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}
		}
	}
	
	/**
	 * 给同桌人员推送换桌消息，并将他们的属性的新购物车id和新桌位id设置进去
	 * @param dataMap 需要推送的内容
	 * @param oldTableId 旧桌位id
	 * @param newCartId 新购物车id
	 * @param newTableId 新桌位id
	 */
	public static void sendMessageToTableCustomersAndSet(Map<String, Object> dataMap,Long oldTableId,Long newCartId,Long newTableId) {
		Response response = new Response(true);
		response.setData(dataMap);
		TextMessage message = new TextMessage(JSONObject.toJSONString(response));
		log.info("换桌给同桌人推送消息：{},旧桌位id：{},新购物车id:{},新桌位id:{}",message.getPayload(),oldTableId,newCartId,newTableId);
		for (WebSocketSession user : users) {
			LoginResult loginResult = (LoginResult) user.getAttributes().get("token");
			if (loginResult==null){
				continue;
			}
			Long tid = loginResult.getTableId();
			if(oldTableId.longValue() != tid.longValue()) {
				continue;
			}
			// The LoginResult in the session's attributes is changed in place, so later cart
			// pushes for newCartId reach these sessions; the ids change even when the session is
			// closed or the send fails.
			loginResult.setCartId(newCartId);
			loginResult.setTableId(newTableId);
			try {
				if (user.isOpen()) {
					synchronized (user) { user.sendMessage(message); }
					log.info("小程序webSocket推送完成");
				}
			} catch (IOException e) {
				log.error(e.getMessage(), e);
			}
		}
	}
}
