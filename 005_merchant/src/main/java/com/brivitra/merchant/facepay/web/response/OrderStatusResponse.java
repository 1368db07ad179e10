/*
 * An Integer id with its display name, one per order status.
 */
package com.brivitra.merchant.facepay.web.response;

import lombok.Data;

/**
 * 订单状态
 */
@Data
public class OrderStatusResponse {

    private Integer id;

    private String name;
}
