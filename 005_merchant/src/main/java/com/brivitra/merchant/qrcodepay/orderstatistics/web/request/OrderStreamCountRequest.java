package com.brivitra.merchant.qrcodepay.orderstatistics.web.request;

import lombok.Data;

/**
 * 流水统计
 */
@Data
public class OrderStreamCountRequest extends OrderCountTime {
}
