/*
 * Redis-backed operations: queueing an SMS request, and looking up the merchant user id or the
 * full member record stored under a client token.
 */
package com.brivitra.merchant.common.service;

import com.brivitra.merchant.common.service.command.CodeMsg;
import com.brivitra.merchant.common.service.dto.ClientMemberValue;

public interface RedisService {

	/**
	 * 放到rediskey中
	 */
	public  void  pushRongLianSMS(String mobilePhone, Integer flag, CodeMsg codeMsg, String... params);
	
	
	/**
	 * 根据token获取当前商户ID
	 * @param token
	 * @return
	 */
	public Long getMerchantUserID(String token);

	/**
	 * 根据token获取该用户信息
	 * @param token
	 */
	public ClientMemberValue getMemberValue(String token);
}
