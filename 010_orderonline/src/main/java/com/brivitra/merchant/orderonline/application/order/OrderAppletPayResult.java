package com.brivitra.merchant.orderonline.application.order;

import lombok.Data;

/**
 * What the mini-program needs to start a WeChat payment of an order: appid, sign, signType and timestamp are copied
 * from the unified order's result under the same names.
 */
@Data
public class OrderAppletPayResult {

    private Long id;
    private Long orderId;
    private Long payOrderId;
    private String prepayId;
    private String nonceStr;
    private String appid;
    private String sign;
    private String signType;
    private String timestamp;
}
