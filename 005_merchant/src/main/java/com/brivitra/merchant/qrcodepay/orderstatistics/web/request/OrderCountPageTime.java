/*
 * Adds a Page to the inherited startTime, endTime, time and statisticalMethod fields.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.web.request;

import com.brivitra.merchant.base.web.request.Page;

import lombok.Data;

/**
 * 分页的统计时间段
 */
@Data
public class OrderCountPageTime extends OrderCountTime {

    private Page page;
}
