/*
 * Identifies an order for a detail lookup, by id or by order number.
 */
package com.brivitra.merchant.qrcodepay.orderquery.web.request;

import lombok.Data;

/**
 * 订单详情的条件
 */
@Data
public class OrderInfoCommon {

    private Long orderId;
    private String orderNumber;
}
