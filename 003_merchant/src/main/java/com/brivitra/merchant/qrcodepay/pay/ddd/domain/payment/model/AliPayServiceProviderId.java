/*
 * Typed long identity for AliPayServiceProvider, built on LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import com.brivitra.dddbase.LongIdentity;

public class AliPayServiceProviderId extends LongIdentity {
    public AliPayServiceProviderId(long id) {
        super(id);
    }
}
