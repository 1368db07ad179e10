/*
 * Holds a day string and its Double total income.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.Data;

@Data
public class AppResultOverviewDto {
    private String day;

    private Double totalIncome;
}
