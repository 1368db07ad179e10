/*
 * Long-valued identity for an OrderUnionPay, passed to its full constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 串单下单ID
 */
public class OrderUnionPayId extends LongIdentity {

    public OrderUnionPayId(long id) {
        super(id);
    }
}
