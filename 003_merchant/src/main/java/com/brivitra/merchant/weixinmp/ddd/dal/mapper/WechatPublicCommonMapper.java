/*
 * Declares a MyBatis query that returns the official-account user records linked to a single
 * merchant id.
 */
package com.brivitra.merchant.weixinmp.ddd.dal.mapper;

import com.brivinia.partner.platform.model.AgentWXPublicUserInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface WechatPublicCommonMapper {
	
	List<AgentWXPublicUserInfo> searchUsersByMerchantId(@Param("merchantId") Long merchantId);

}
