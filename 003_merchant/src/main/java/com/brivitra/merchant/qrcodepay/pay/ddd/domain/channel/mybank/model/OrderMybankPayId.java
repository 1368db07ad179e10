/*
 * Wraps a long value as the typed identity of a MyBank payment order, leaving storage and
 * comparison to LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.model;

import com.brivitra.dddbase.LongIdentity;

/** 网商支付订单ID. */
public class OrderMybankPayId extends LongIdentity {

    public OrderMybankPayId(long id) {
        super(id);
    }
}
