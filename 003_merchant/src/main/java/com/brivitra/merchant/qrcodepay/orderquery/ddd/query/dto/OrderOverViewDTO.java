/*
 * Holds the order and refund amounts for today and this month; the no-argument constructor leaves
 * each at zero through its initializer.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * The all-arguments constructor overwrites those zero defaults, so a null argument leaves that
 * amount null.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class  OrderOverViewDTO {
    /**
     * 当日订单金额
     */
    private BigDecimal toDayAmount = BigDecimal.valueOf(0L);

    /**
     * 本月订单金额
     */
    private BigDecimal toMonthAmount = BigDecimal.valueOf(0L);

    /**
     * 当日退款金额
     */
    private BigDecimal refundToDayAmount = BigDecimal.valueOf(0L);

    /**
     * 本月退款金额
     */
    private BigDecimal refundToMonthAmount = BigDecimal.valueOf(0L);

}
