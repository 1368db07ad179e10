/*
 * Request body for starting a mini-program payment; orderId is not validated and may be null.
 */
package com.brivitra.merchant.orderonline.web.request;

import lombok.Data;

/**
 * 小程序支付表单（多人多购物车桌台先付款后下单，不带订单id）
 */
@Data
public class WXAppOrderPayForm {

    private Long orderId;
}
