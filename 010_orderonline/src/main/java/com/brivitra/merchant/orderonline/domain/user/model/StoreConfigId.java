/*
 * Long-valued identity that keys StoreConfig entities in their repository.
 */
package com.brivitra.merchant.orderonline.domain.user.model;

import com.brivitra.dddbase.LongIdentity;

public class StoreConfigId extends LongIdentity {

    public StoreConfigId(long id) {
        super(id);
    }
}
