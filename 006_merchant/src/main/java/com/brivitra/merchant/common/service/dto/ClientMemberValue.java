/*
 * Member record read from Redis by token, adding merchant, store, store-user and terminal fields
 * to the inherited agent client token fields. Lombok generates its getters and setters.
 */
package com.brivitra.merchant.common.service.dto;

import com.brivinia.partner.platform.model.AgentClientToken;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ClientMemberValue extends AgentClientToken {

	
	/* *
	 * 商户ID("merchant.id")
	 */
	private Long merchantId;

	/* *
	 * 门店id
	 */
	private Long storeId;

	/* *
	 * 门店用户ID
	 */
	private Long storeUserId;

	/**
	 * 类型
	 */
	private Byte terminalType;
	 
	/**
	 * 终端号
	 */
	private String terminalNum;
}
