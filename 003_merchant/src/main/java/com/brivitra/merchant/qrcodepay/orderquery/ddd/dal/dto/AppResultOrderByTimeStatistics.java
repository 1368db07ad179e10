/*
 * Holds an order amount, a refund amount and a Long count named orderNumber.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class AppResultOrderByTimeStatistics {
    private BigDecimal orderAmount;

    private Long orderNumber;

    private BigDecimal refundAmount;
}
