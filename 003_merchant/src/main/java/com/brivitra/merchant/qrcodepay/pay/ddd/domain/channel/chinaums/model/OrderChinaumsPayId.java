/*
 * Wraps a long as the typed identity of a stored card-payment receipt.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderChinaumsPayId extends LongIdentity{

	/**
	 * Instantiates a new Id.
	 */
	public OrderChinaumsPayId(long id) {
		super(id);
	}

}
