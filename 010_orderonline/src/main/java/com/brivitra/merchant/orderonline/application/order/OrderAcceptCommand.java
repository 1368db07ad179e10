/*
 * Holds the id and acting user id for accepting an order; both are fixed at construction and can
 * only be read afterwards.
 */
package com.brivitra.merchant.orderonline.application.order;

public class OrderAcceptCommand {
    private Long id;

    private Long userId;

    public Long getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public OrderAcceptCommand(Long id, Long userId) {
        this.id = id;
        this.userId = userId;
    }
}
