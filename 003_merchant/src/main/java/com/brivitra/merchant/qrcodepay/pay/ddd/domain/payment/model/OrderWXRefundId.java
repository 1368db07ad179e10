/*
 * Wraps a long as a typed refund identity by handing it to the LongIdentity constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * Describe:微信退款id
 */
public class OrderWXRefundId extends LongIdentity {

    public OrderWXRefundId(long id) {
        super(id);
    }
}
