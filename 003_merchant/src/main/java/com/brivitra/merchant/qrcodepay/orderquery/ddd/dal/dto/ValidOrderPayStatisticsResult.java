/*
 * Holds totals over valid orders: a count, the order and refund totals as doubles, and the paid
 * and discount amounts as BigDecimal. Lombok supplies accessors and both constructors.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ValidOrderPayStatisticsResult {
    /**
     * Number of valid orders counted.
     */
    private int total;
    /**
     * 有效订单总金额
     */
    private double totalOrderAmount;

    /**
     * 有效订单退款总金额
     */
    private double totalRefundAmount;

    /**
     *  实付金额
     */
    private BigDecimal realPayAmount;
    /**
     *  优惠金额
     */
    private BigDecimal discountAmount;

}
