/*
 * Chart period, given by an Integer time and by start and end strings.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.request;

import lombok.Data;

/**
 * 概览图表时间段
 */
@Data
public class OrderOverviewChart {

    private Integer time;

    private String startTime;

    private String endTime;
}
