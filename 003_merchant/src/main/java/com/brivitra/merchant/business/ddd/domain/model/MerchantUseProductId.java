/*
 * Long identifier for merchant-product links, kept by the identity base.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class MerchantUseProductId extends LongIdentity {
    public MerchantUseProductId(long id) {
        super(id);
    }
}
