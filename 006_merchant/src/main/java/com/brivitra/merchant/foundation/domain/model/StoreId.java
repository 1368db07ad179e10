/*
 * Long-valued identity for a store, built from an id or created empty.
 */
package com.brivitra.merchant.foundation.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class StoreId extends LongIdentity {
    public StoreId(long id) {
        super(id);
    }

    public StoreId() {
    }
}
