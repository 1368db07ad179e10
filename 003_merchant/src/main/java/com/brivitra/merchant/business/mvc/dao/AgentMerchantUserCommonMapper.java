/*
 * Data access for merchant users that counts matches by open id or user name and finds the
 * merchant id for a user.
 */
package com.brivitra.merchant.business.mvc.dao;

import org.apache.ibatis.annotations.Param;

public interface AgentMerchantUserCommonMapper {
    // 根据openId验证用户是否存在
    int checkOpenId(String openId);
    // 验证用户名是否已经存在
    int checkUserName(@Param("userName") String userName, @Param("id") Long id);
    // 根据用户id查询商家id
    Long getMerchantId(Long userId);
}
