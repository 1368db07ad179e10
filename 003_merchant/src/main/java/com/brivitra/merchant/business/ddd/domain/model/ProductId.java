/*
 * Long-based identity type marking a value as a product id.
 */
package com.brivitra.merchant.business.ddd.domain.model;

import com.brivitra.dddbase.LongIdentity;

public class ProductId extends LongIdentity {

    public ProductId(long id) {
        super(id);
    }

}
