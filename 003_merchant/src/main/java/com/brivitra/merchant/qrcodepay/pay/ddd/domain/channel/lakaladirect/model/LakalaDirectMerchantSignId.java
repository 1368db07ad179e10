/*
 * Typed long identity for LakalaDirectMerchantSign, passed unchanged to the LongIdentity
 * constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakaladirect.model;

import com.brivitra.dddbase.LongIdentity;

public class LakalaDirectMerchantSignId extends LongIdentity {

    public LakalaDirectMerchantSignId(long id) {
        super(id);
    }
}
