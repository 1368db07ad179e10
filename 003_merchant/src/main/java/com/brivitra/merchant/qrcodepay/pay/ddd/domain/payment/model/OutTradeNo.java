/*
 * Wraps an out trade number string; the no-arg constructor leaves it null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

@Data
public class OutTradeNo {
    private String orderNumber;

    public OutTradeNo() {
    }

    public OutTradeNo(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
