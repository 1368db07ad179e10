/*
 * Holds a count and an amount; the amount is a Double, not a BigDecimal.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import lombok.Data;

@Data
public class OrderPayStatistic {
    private Integer count;

    private Double amount;
}
