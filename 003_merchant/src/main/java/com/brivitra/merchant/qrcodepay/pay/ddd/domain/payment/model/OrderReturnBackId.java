/*
 * Wraps a long as a typed refund identity by handing it to the LongIdentity constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * Describe:退款Id
 */
public class OrderReturnBackId extends LongIdentity {
    public OrderReturnBackId(long id) {
        super(id);
    }
}
