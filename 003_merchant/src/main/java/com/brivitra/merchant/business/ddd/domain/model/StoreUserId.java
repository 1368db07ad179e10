/*
 * Wraps a long value as the typed identity of StoreUser entities.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class StoreUserId extends LongIdentity {

    public StoreUserId(long id) {
        super(id);
    }
}
