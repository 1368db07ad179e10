/*
 * Wraps a long value as the typed identity of User entities.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class UserId extends LongIdentity {

    public UserId(long id) {
        super(id);
    }

}
