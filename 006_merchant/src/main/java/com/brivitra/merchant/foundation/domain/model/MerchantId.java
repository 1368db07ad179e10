/*
 * Long-valued identity for Merchant; the no-arg constructor passes no id.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class MerchantId extends LongIdentity {

    public MerchantId(long id) {
        super(id);
    }

    public MerchantId(){}

}
