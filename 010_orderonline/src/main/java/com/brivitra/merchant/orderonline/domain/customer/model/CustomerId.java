/*
 * Typed long identifier for Customer entities, built on LongIdentity.
 */
package com.brivitra.merchant.orderonline.domain.customer.model;

import com.brivitra.dddbase.LongIdentity;

public class CustomerId extends LongIdentity {

    public CustomerId(long id) {
        super(id);
    }
}
