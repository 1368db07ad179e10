/*
 * Typed long identifier for a CjPay merchant, wrapping a value in LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import com.brivitra.dddbase.LongIdentity;

public class CjPayMerchantId extends LongIdentity {
    public CjPayMerchantId(long value) {
        super(value);
    }
}
