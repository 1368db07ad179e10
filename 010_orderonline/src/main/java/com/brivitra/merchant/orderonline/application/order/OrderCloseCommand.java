/*
 * Holds a string key, an id and a target status string for closing an order; all three are fixed
 * at construction and not checked here.
 */
package com.brivitra.merchant.orderonline.application.order;

import com.brivitra.dddbase.application.Command;

public class OrderCloseCommand implements Command {
    private String key;
    private Long id;
    private String orderStatus;

    public String getKey() {
        return key;
    }

    public Long getId() {
        return id;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public OrderCloseCommand(String key, Long id, String orderStatus) {
        this.key = key;
        this.id = id;
        this.orderStatus = orderStatus;
    }
}
