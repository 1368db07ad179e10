/*
 * Wraps a cart's long key as the identity of Cart.
 */
package com.brivitra.merchant.orderonline.domain.cart.model;

import com.brivitra.dddbase.LongIdentity;

public class CartId extends LongIdentity {
    public CartId(long id) {
        super(id);
    }
}
