/*
 * Mutable pay record: transaction number, status and pay time as strings, plus discount, real-pay
 * and paid-in fees.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.cjpay.model;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class OrderCjPay {
    /**
     * A primitive byte, so it reads 0 when never set, not null.
     */
    private byte payEntry;

    private OrderCjPayId id;

    private String transactionNumber;

    private String status;

    private String payTime;

    private BigDecimal discountFee;

    private BigDecimal realPayFee;

    private BigDecimal paidInFee;

    private Long orderId;

    private String payerId;
}
