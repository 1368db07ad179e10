/*
 * Wraps a long as a typed pay identity by handing it to LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * Describe: 微信支付Id
 */
public class OrderWXPayId extends LongIdentity{
    public OrderWXPayId(long id) {
        super(id);
    }
}
