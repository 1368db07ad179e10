/*
 * Pairs an existing order id with a cart id for adding goods to that order; both values are
 * read-only after construction.
 */
package com.brivitra.merchant.orderonline.application.order;

public class OrderAddGoodsCommand {
    private Long orderId;

    private Long cartId;

    public Long getOrderId() {
        return orderId;
    }

    public Long getCartId() {
        return cartId;
    }

    public OrderAddGoodsCommand(Long orderId, Long cartId) {
        this.orderId = orderId;
        this.cartId = cartId;
    }
}
