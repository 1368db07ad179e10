/*
 * Long-valued identifier for merchant roles, kept by the identity base.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * Id
 */
public class MerchantRoleId extends LongIdentity {

    public MerchantRoleId(long id) {
        super(id);
    }
}
