/*
 * Typed long identifier for a WeChat Pay service provider, built by passing the id to
 * LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 微信服务商标识
 */
public class WxPayServiceProviderId extends LongIdentity {


    public WxPayServiceProviderId(long id) {
        super(id);
    }
}
