/*
 * Holds a refund request: a string key, the id being refunded, the acting user id and the refund
 * amount as a BigDecimal. The amount is not checked here, so a zero, negative or null value passes
 * through unchanged to the handler.
 */
package com.brivitra.merchant.orderonline.application.order;

import com.brivitra.dddbase.application.Command;

import java.math.BigDecimal;

public class OrderRefundCommand implements Command {


    private String key;
    private Long id;
    private Long userId;
    private BigDecimal refundAmount;

    public String getKey() {
        return key;
    }

    public Long getId() {
        return id;
    }

    public Long getUserId() {
        return userId;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public OrderRefundCommand(String key, Long id, Long userId, BigDecimal refundAmount) {
        this.key = key;
        this.id = id;
        this.userId = userId;
        this.refundAmount = refundAmount;
    }
}
