package com.brivitra.merchant.qrcodepay.orderstatistics.web.request;

import lombok.Data;

/**
 * 饼状图
 */
@Data
public class PieChartRequest extends OrderCountTime {

    /** 统计方式 */
    private String statisticalMethod;
}
