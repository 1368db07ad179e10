/*
 * Long identifier for open merchant number records, kept by the identity base.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class OpenMerchantNoId extends LongIdentity {

    public OpenMerchantNoId(long id) {
        super(id);
    }

}
