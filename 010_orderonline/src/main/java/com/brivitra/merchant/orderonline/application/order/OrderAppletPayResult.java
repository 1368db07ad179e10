package com.brivitra.merchant.orderonline.application.order;

import lombok.Data;

/**
 * What the mini-program needs to start a WeChat payment of an order.
 */
@Data
public class OrderAppletPayResult {

    private Long id;
    private Long orderId;
    private Long payOrderId;
    private String prepayId;
    private String nonceStr;
}
