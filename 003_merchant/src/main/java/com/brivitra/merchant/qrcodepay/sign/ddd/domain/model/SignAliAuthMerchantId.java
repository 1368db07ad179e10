/*
 * Typed long identity, built from a primitive long and handed to LongIdentity.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 支付宝资金授权商家表Id
 */
public class SignAliAuthMerchantId extends LongIdentity {

    public SignAliAuthMerchantId(long id) {
        super(id);
    }
}
