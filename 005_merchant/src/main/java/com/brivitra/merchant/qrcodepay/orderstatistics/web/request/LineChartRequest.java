package com.brivitra.merchant.qrcodepay.orderstatistics.web.request;

import lombok.Data;

/**
 * 折线图
 */
@Data
public class LineChartRequest extends OrderCountTime {
}
