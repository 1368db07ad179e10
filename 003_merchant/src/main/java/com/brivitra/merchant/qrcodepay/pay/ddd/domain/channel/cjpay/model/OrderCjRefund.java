/*
 * Refund record linking an order and an order refund by id, carrying the refund transaction
 * number, status and three refund fees as BigDecimal.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class OrderCjRefund {
    private OrderCjRefundId id;

    private Long orderId;

    private Long orderRefundId;

    private String refundTransactionNumber;

    private String status;

    private BigDecimal refundDiscountFee;

    private BigDecimal refundRealPayFee;

    private BigDecimal refundPaidInFee;
}
