/*
 * Holds a payment outcome: status, order number, amount paid and payer ID.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok generates accessors, equals and hashCode.
 */
@Data
public class CallbackDTO {

    /**
     * 支付状态
     */
    private String tradeState;

    /**
     * 订单号
     */
    private String orderNumber;

    /**
     * 实付金额
     */
    private BigDecimal transactionFee;

    /**
     * 支付者id
     */
    private String payerId;
}
