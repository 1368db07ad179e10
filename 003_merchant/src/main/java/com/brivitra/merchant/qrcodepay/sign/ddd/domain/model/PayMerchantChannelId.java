/*
 * Typed long identity for a merchant payment-channel record, filled from the generated key on
 * save.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 商家支付渠道表Id
 */
public class PayMerchantChannelId extends LongIdentity {

    public PayMerchantChannelId(long id) {
        super(id);
    }

}
