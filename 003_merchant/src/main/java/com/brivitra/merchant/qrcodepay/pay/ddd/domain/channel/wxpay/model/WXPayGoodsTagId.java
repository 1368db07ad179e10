/*
 * Long-based identity for a WeChat Pay goods tag, passed straight to LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 微信支付--商品标记Id
 *
 */
public class WXPayGoodsTagId extends LongIdentity {

	public WXPayGoodsTagId(long id) {
		super(id);
	}

}
