/*
 * Long-valued identity for card terminal device entities.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model;

import com.brivitra.dddbase.LongIdentity;

public class ChinaumsDeviceId extends LongIdentity {

	public ChinaumsDeviceId(long id) {
		super(id);
	}

}
