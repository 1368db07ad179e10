/*
 * Long-based identity for a WeChat mini-program, passed straight to LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 微信小程序Id
 */
public class WxAppletTokenId extends LongIdentity {

	public WxAppletTokenId(long id) {
		super(id);
	}

}
