/*
 * Long-valued identity for merchant roles, built from a single id.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class MerchantRoleId extends LongIdentity {

	public MerchantRoleId(long id) {
        super(id);
    }
	
}
