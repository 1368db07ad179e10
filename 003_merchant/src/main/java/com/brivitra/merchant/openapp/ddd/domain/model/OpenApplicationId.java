/*
 * Typed wrapper around an open application's long identifier, passed to LongIdentity.
 */
package com.brivitra.merchant.openapp.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class OpenApplicationId extends LongIdentity {
    public OpenApplicationId(long id) {
        super(id);
    }
}
