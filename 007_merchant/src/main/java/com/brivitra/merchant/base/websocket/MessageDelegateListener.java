/*
 * Forwards a published message to selected WebSocket sessions. When the message is a JSON string,
 * its "id" and "merchantUserId" members choose sessions through WebSocketSessionUtil.getSessions,
 * and its "data" member is re-serialized and sent to each of them. Null messages, arrays, lists
 * and maps are only logged.
 */
package com.brivitra.merchant.base.websocket;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivitra.commons.exception.BaseException;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketMessage;
import org.springframework.web.socket.WebSocketSession;

@Component
public class MessageDelegateListener {

	private static final Logger log = LoggerFactory.getLogger(MessageDelegateListener.class);


	/**
	 * 接收消息的方法
	 * @param message 收到的消息
	 */
	public void handleMessage(Serializable message) throws BaseException, IOException {
		log.info("要发送的内容：{}", JSONObject.toJSONString(message));
		if (message == null) {
			log.info("null");
		} else if (message.getClass().isArray()) {
			log.info(Arrays.toString((Object[]) message));
		} else if (message instanceof List) {
			log.info(message.toString());
		} else if (message instanceof Map) {
			log.info(message.toString());
		} else {
			// Any message that is not an array, List or Map must be a String holding a JSON
			// object, as it is cast to String before parsing.
			Map data = JSON.parseObject((String)message,Map.class);
			String id = data.get("id") != null ? data.get("id").toString() : null;
			// The id is parsed from its text form, so both 42 and "42" become 42L.
			Long merchantUserId = data.get("merchantUserId") != null ? Long.valueOf(data.get("merchantUserId").toString()) : null;
			List<WebSocketSession> sessionList = WebSocketSessionUtil.getSessions(id,merchantUserId);
			String msg = JSON.toJSONString(data.get("data"));
			for(WebSocketSession session : sessionList) {
				// An IOException here propagates out of handleMessage and leaves any later
				// sessions in the list unsent.
				session.sendMessage(new TextMessage(msg));
				log.info("给sessionId:{},merchantUserId:{}发送完成：{}",session.getId(),session.getAttributes().get("merchantUserId"),msg);
			}
		}
	}

}
