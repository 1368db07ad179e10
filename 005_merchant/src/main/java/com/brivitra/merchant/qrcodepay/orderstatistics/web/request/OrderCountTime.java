package com.brivitra.merchant.qrcodepay.orderstatistics.web.request;

import lombok.Data;

/**
 * 统计时间段 (startTime/endTime "yyyy-MM-dd HH:mm:ss", or time: 日/周/月)
 */
@Data
public class OrderCountTime {

    private String startTime;

    private String endTime;

    private Integer time;

    private String statisticalMethod;
}
