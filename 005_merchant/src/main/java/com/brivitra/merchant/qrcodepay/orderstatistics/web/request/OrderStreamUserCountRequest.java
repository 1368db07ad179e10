package com.brivitra.merchant.qrcodepay.orderstatistics.web.request;

import lombok.Data;

/**
 * 流水用户统计
 */
@Data
public class OrderStreamUserCountRequest extends OrderCountPageTime {
}
