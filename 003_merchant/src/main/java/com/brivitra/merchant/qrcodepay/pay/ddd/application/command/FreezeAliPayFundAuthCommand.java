/*
 * Carries the inputs for freezing an Alipay fund authorization as a mutable holder: Lombok's @Data
 * generates getters, setters, equals, hashCode and toString, and both an empty and an all-field
 * constructor exist.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.command;

import java.math.BigDecimal;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 支付宝资金授权冻结
 *
 */
@Data
@NoArgsConstructor
public class FreezeAliPayFundAuthCommand {

	private Long merchantUserId;
	
	private BigDecimal totalFee;
	
	private String authCode;
	
	private String webSocketId;
	
	private Integer channel;
	
	private String zimId;
	
	/**
	 * 终端参数
	 */
	private String terminalParams;
	
	/**
	 * Arguments go in field order; authCode, webSocketId, zimId and terminalParams are all
	 * Strings, so swapping two of them still compiles.
	 */
	public FreezeAliPayFundAuthCommand(Long merchantUserId, BigDecimal totalFee, String authCode, String webSocketId,
			Integer channel, String zimId, String terminalParams) {
		super();
		this.merchantUserId = merchantUserId;
		this.totalFee = totalFee;
		this.authCode = authCode;
		this.webSocketId = webSocketId;
		this.channel = channel;
		this.zimId = zimId;
		this.terminalParams = terminalParams;
	}
}
