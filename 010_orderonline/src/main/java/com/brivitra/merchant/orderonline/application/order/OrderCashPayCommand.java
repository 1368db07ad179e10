/*
 * Holds the single id for a cash payment command, fixed at construction.
 */
package com.brivitra.merchant.orderonline.application.order;

import com.brivitra.dddbase.application.Command;

public class OrderCashPayCommand implements Command {
    private Long id;

    public Long getId() {
        return id;
    }

    public OrderCashPayCommand(Long id) {
        this.id = id;
    }
}
