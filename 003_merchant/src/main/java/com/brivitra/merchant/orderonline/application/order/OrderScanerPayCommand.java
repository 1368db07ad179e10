/*
 * Carries the arguments for a scan-to-pay order request as a Command. All six fields are set once
 * in the constructor and exposed only through getters, so an instance cannot change after it is
 * created.
 */
package com.brivitra.merchant.orderonline.application.order;

import com.brivitra.dddbase.application.Command;

public class OrderScanerPayCommand implements Command {

	private Long id;
	
	private Long userId; 

	private String authCode;

	private String payType;
	
	private Integer channel;
	
	private Long searchIndex;

	public Long getId() {
		return id;
	}

	public Long getUserId() {
		return userId;
	}

	public String getAuthCode() {
		return authCode;
	}
	

	public String getPayType() {
		return payType;
	}

	public Integer getChannel() {
		return channel;
	}
	
	public Long getSearchIndex() {
		return searchIndex;
	}

	/**
	 * Values are stored exactly as given with no validation, so nulls pass straight through to
	 * whatever handles the command.
	 */
	public OrderScanerPayCommand(Long id, Long userId, String authCode, String payType, Integer channel, Long searchIndex) {
		super();
		this.id = id;
		this.userId = userId;
		this.authCode = authCode;
		this.payType = payType;
		this.channel=channel;
		this.searchIndex=searchIndex;
	}
}
