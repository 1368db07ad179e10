/*
 * Wraps a cart item's long key as the identity of CartItem.
 */
package com.brivitra.merchant.orderonline.domain.cart.model;

import com.brivitra.dddbase.LongIdentity;

public class CartItemId extends LongIdentity {
    public CartItemId(long id) {
        super(id);
    }
}
