/*
 * Carries the single cart ID that clearCart uses to load and empty a cart.
 */
package com.brivitra.merchant.orderonline.application.cart;

public class CartClearCommand {

    private Long cartId;

    public Long getCartId() {
        return cartId;
    }

    public CartClearCommand(Long cartId) {
        this.cartId = cartId;
    }
}
