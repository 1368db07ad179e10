/*
 * Holds subtotal conditions: a type, a single day in time or a startTime–endTime range, and a
 * store.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.request;

import lombok.Data;

/**
 * 订单金额小计的条件: type 按时间段或按日, time 为日期
 */
@Data
public class OrderSubTotalCommon {

    private Byte type;
    private String time;
    private String startTime;
    private String endTime;
    private Long storeId;
}
