/*
 * Long-valued identity for merchant pay configurations, passed to the base class.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service.model;

import com.brivitra.dddbase.LongIdentity;

public class PayMerchantConfId extends LongIdentity{

    public PayMerchantConfId(long id) {
        super(id);
    }

}
