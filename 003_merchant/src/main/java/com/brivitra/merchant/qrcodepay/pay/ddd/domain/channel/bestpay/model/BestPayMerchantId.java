/*
 * Wraps a long as the typed identity for BestPayMerchant entities.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.bestpay.model;

import com.brivitra.dddbase.LongIdentity;

public class BestPayMerchantId extends LongIdentity {

    public BestPayMerchantId(long id) {
        super(id);
    }

}
