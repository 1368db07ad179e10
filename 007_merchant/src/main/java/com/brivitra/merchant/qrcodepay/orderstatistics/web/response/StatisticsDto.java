/*
 * Holds printable statistics: a collected amount and a matching refund amount per payment method,
 * plus overall discount, paid-in, gross and refund totals.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import java.math.BigDecimal;
import lombok.Data;

/**
 * 打印统计: 各支付方式的收款与退款金额
 */
@Data
public class StatisticsDto {

    private BigDecimal aliAmount;
    private BigDecimal wxAmount;
    private BigDecimal wingPayAmount;
    private BigDecimal bankAmount;
    private BigDecimal instalmentPayAmount;
    private BigDecimal unionpayAmount;
    private BigDecimal memberCardAmount;
    private BigDecimal aliRefundAmount;
    private BigDecimal wxRefundAmount;
    private BigDecimal wingPayRefundAmount;
    private BigDecimal bankRefundAmount;
    private BigDecimal instalmentPayRefundAmount;
    private BigDecimal unionPayRefundAmount;
    private BigDecimal memberCardRefundAmount;
    private BigDecimal discountAmount;
    private BigDecimal paidInAmount;
    private BigDecimal amount;
    private BigDecimal refundAmount;
    /**
     * Unlike every other field here, this is a count of discounts rather than a money amount.
     */
    private Integer discountNumber;
}
