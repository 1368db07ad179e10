/*
 * Holds the id and acting user id for rejecting an order; both are fixed at construction.
 */
package com.brivitra.merchant.orderonline.application.order;

public class OrderRejectCommand {

    private Long id;

    private Long userId;

    public Long getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public OrderRejectCommand(Long id, Long userId) {
        this.id = id;
        this.userId = userId;
    }
}
