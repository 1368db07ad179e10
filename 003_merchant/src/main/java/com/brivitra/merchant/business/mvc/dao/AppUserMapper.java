/*
 * Declares MyBatis queries for the "my info" details of merchants and store users by id, plus a
 * username conflict check whose named parameters bind to the mapping statement.
 */
package com.brivitra.merchant.business.mvc.dao;

import com.brivitra.merchant.business.mvc.dao.dto.ResultMainSearchMyDetails;
import com.brivinia.partner.platform.model.AgentUser;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AppUserMapper {
	
	/**
	 * 商户我的信息
	 */
	ResultMainSearchMyDetails searchMyDetails(Long id);
	
	/**
	 * 门店用户我的信息
	 */
	ResultMainSearchMyDetails storeSearchMyDetails(Long id);
	
	/**
	 * 判断商家主账号更改登录账号时，新账号是否冲突
	 */
	List<AgentUser> checkMerchantUsername(@Param("merchantUserId") Long merchantUserId, @Param("name") String name);
	
}
