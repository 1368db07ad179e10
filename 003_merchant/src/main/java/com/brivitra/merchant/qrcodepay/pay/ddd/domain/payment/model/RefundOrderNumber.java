/*
 * Holds a refund order number string, which stays null after the no-argument constructor until it
 * is set.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;

/**
 * 退款订单编号
 **/
@Data
public class RefundOrderNumber {
    private String refundOrderNumber;

    public RefundOrderNumber(){}

    public RefundOrderNumber(String refundOrderNumber){
        this.refundOrderNumber = refundOrderNumber;
    }
}
