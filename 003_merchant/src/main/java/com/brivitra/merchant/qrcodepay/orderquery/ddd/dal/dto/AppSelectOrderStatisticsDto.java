/*
 * Holds refund, total, real pay and discount sums for a period given as start, end and time
 * strings.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.dal.dto;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class AppSelectOrderStatisticsDto {
    private BigDecimal refundAmount;

    private BigDecimal totalAmount;

    private BigDecimal realPayAmount;

    private BigDecimal discountAmount;

    private String startTime;

    private String endTime;

    private String time;
}
