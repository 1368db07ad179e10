/*
 * Holds a chart slice: a name with an Integer value.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.dal.dto;

import lombok.Data;

@Data
public class PieChartDTO {
    private String name;

    private Integer value;
}
