/*
 * Wraps an out refund number string; the no-arg constructor leaves it null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

@Data
public class OutRefundNo {
    private String orderNumber;

    public OutRefundNo() {
    }

    public OutRefundNo(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
