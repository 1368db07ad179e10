/*
 * Has the same fields as AppResultOverviewDto: a day string and a Double total income.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.dto;

import lombok.Data;

@Data
public class AppOverviewDto {
    private String day;

    private Double totalIncome;
}
