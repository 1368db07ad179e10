/*
 * Data access for client tokens, found by device code plus user id or by cid, and deleted by
 * device code plus token.
 */
package com.brivitra.merchant.business.mvc.dao;

import com.brivinia.partner.platform.model.AgentClientToken;

import org.apache.ibatis.annotations.Param;

/**
 * The clientType argument is bound as macCode, so the mapped SQL must refer to macCode.
 */
public interface AgentClientTokenComMapper {
    // 根据macCode和userId获取AgentClientToken
    AgentClientToken getTokenByMacCodeAndUserId(@Param("macCode") String clientType, @Param("userId") Long userId);
    // 根据cid获取AgentClientToken
    AgentClientToken getTokenByCid(String cid);
    // 删除AgentClientToken
    void deleteToken(@Param("macCode") String clientType, @Param("token") String token);
}
