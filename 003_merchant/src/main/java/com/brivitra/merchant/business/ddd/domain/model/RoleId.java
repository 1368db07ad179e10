/*
 * Long-based identity type marking a value as a role id.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class RoleId extends LongIdentity {

    public RoleId(long id) {
        super(id);
    }

}
