/*
 * Long-valued identity for a SignLklPolyMerchant, passed to its full constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.model;

import com.brivitra.dddbase.LongIdentity;

public class SignLklPolyMerchantId extends LongIdentity {

    public SignLklPolyMerchantId(long id) {
        super(id);
    }
}
