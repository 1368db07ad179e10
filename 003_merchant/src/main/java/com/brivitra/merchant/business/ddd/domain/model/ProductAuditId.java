/*
 * Long-based identity type marking a value as a product audit id.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class ProductAuditId extends LongIdentity {

    public ProductAuditId(long id) {
        super(id);
    }

}
