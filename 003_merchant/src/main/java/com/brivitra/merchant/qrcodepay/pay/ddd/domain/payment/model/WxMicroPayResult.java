/*
 * Holds front-end payment parameters and order identifiers; the eight-argument constructor fills
 * every field except payUrl and terminal, which stay null until their Lombok setters are called.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 微信公众号/小程序支付下单结果：前端调起支付所需参数与订单信息
 */
@Data
@NoArgsConstructor
public class WxMicroPayResult {

    private String appid;

    private String nonce_str;

    private String sign;

    private String signType;

    private String prepay_id;

    private String timestamp;

    private Long orderId;

    private String orderNumber;

    private String payUrl;

    private String terminal;

    /**
     * Parameters follow field order; nonce_str and prepay_id keep their snake_case names, so their
     * Lombok accessors are getNonce_str and getPrepay_id.
     */
    public WxMicroPayResult(String appid, String nonce_str, String sign, String signType, String prepay_id,
                            String timestamp, Long orderId, String orderNumber) {
        this.appid = appid;
        this.nonce_str = nonce_str;
        this.sign = sign;
        this.signType = signType;
        this.prepay_id = prepay_id;
        this.timestamp = timestamp;
        this.orderId = orderId;
        this.orderNumber = orderNumber;
    }
}
