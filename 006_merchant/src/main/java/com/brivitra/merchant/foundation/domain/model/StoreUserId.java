/*
 * Long-valued identity type used as the key of StoreUser entities.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class StoreUserId extends LongIdentity {
	public StoreUserId(long id) {
		super(id);
	}
}
