/*
 * One name and value pair, both typed as Object, so either can hold any type.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.response;

import lombok.Data;

/**
 * 饼图项
 */
@Data
public class PieChartResponse {

    private Object name;

    private Object value;
}
