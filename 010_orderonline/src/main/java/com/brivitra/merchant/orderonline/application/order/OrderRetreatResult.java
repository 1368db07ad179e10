/*
 * Returns the order id and table id produced by a retreat operation; both are read-only after
 * construction.
 */
package com.brivitra.merchant.orderonline.application.order;

public class OrderRetreatResult {

    private Long orderId;

    private Long tableId;

    public Long getOrderId() {
        return orderId;
    }

    public Long getTableId() {
        return tableId;
    }

    public OrderRetreatResult(Long orderId, Long tableId) {
        this.orderId = orderId;
        this.tableId = tableId;
    }
}
