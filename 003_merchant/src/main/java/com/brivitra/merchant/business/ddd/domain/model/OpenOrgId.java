/*
 * Long identifier for open organizations, kept by the shared identity base.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class OpenOrgId extends LongIdentity {

    public OpenOrgId(long id) {
        super(id);
    }

}
