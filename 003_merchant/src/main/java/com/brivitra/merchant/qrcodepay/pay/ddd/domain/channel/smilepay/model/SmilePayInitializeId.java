/*
 * Long-based identity type for SmilePay initialization, passed straight to LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.smilepay.model;

import com.brivitra.dddbase.LongIdentity;

public class SmilePayInitializeId  extends LongIdentity {
	
	public SmilePayInitializeId(long id) {
		super(id);
	}

}
