/*
 * Wraps a long value as a typed identity for an order refund by passing it straight to the
 * LongIdentity constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * Describe: 订单退款Id
 */
public class OrderRefundId extends LongIdentity{

    public OrderRefundId(long id) {
        super(id);
    }
}
