/*
 * Long-valued identity type that keys Store entities.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

/**
 * 门店id
 */
public class StoreId extends LongIdentity {
    public StoreId(long id) {
        super(id);
    }
}
