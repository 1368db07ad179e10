/*
 * Long-based identity type marking a value as a product audit message id.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class ProductAuditMsgId extends LongIdentity {

    public ProductAuditMsgId(long id) {
        super(id);
    }

}
