/*
 * Wraps a long order identifier, passing it unchanged to LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

public class OrderAliPayId extends LongIdentity {

	public OrderAliPayId(long id) {
		super(id);
	}

	
}
