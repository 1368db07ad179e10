/*
 * Typed long identity for SignChinaumsMerchant, built from a primitive long.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.chinaums.model;

import com.brivitra.dddbase.LongIdentity;

public class SignChinaumsMerchantId extends LongIdentity {

    public SignChinaumsMerchantId(long id) {
        super(id);
    }
}
