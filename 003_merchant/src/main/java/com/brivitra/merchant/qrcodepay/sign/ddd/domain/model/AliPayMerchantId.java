/*
 * Typed long identity wrapping the database key of an AliPayMerchant row.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class AliPayMerchantId extends LongIdentity {

    public AliPayMerchantId(long id) {
        super(id);
    }
}
