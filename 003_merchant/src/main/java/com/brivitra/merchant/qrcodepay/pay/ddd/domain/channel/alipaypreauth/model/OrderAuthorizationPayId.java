/*
 * Typed long identifier for the pre-authorization freeze record, held by the LongIdentity base.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 支付宝预授权订单ID
 */

public class OrderAuthorizationPayId extends LongIdentity {
    public OrderAuthorizationPayId(long id) {
        super(id);
    }

}
