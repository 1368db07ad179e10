/*
 * Finds the open sessions in ClientWebSocketHandler.users that a push should go to. Sessions whose
 * "merchantUserId" attribute equals the given id are preferred. Only when none match does it fall
 * back to sessions whose server-side id equals the given id.
 */
package com.brivitra.merchant.base.websocket;

import com.brivitra.commons.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.socket.WebSocketSession;

/**
 * websocket 会话工具类
 *
 */
public class WebSocketSessionUtil {
    private static final Logger log = LoggerFactory.getLogger(WebSocketSessionUtil.class);

    /**
     * 获取session 的方法
     *
     * @param id 服务端会话id
     * @param merchantUserId 商户用户id
     * @return 匹配的会话列表
     */
    public static List<WebSocketSession> getSessions(String id,Long merchantUserId) throws BaseException {
        List<WebSocketSession> list = new ArrayList<>();
        for(WebSocketSession session : ClientWebSocketHandler.users){ //新版本根据merchantUserId 获取session
            // The equality test is type-sensitive: an attribute of 42L matches an argument of 42L,
            // but the empty-string attribute set for tokenless sessions never matches.
            if(session.getAttributes().get("merchantUserId").equals(merchantUserId)){
                list.add(session);
            }
        }
        // If any session matched by merchant user, the id-based search is skipped entirely.
        if(list.size() > 0){
            return list;
        }
        for(WebSocketSession session : ClientWebSocketHandler.users){ //老版本根据sessionId 获取session
            if(session.getId().equals(id)){
                list.add(session);
            }
        }
        // The result may be empty when neither search matches.
        log.warn("老版本根据sessionId={}获取session总数:{}",id,list.size());
        return list;
    }
}
