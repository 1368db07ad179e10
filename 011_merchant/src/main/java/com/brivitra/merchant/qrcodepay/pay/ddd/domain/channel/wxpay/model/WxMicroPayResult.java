/*
 * Carries the fields returned when a WeChat mini-program batch order is placed. The snake_case
 * names give Lombok accessors such as getNonce_str and getPrepay_id. payUrl is the only field that
 * the seven-argument constructor leaves out.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Description: 微信小程序批量下单返回数据字段
 *
 */

@Data
@NoArgsConstructor
public class WxMicroPayResult {

    private String appid;

    private String nonce_str;

    private String sign;

    private String prepay_id;

    private String timestamp;

    private Long orderId;

    private String payUrl;

    private String signType;

    /**
     * Sets every field except payUrl, which stays null until setPayUrl is called.
     */
    public WxMicroPayResult(String appid, String nonce_str, String sign, String prepay_id, String timestamp,
            Long orderId, String signType) {
        this.appid = appid;
        this.nonce_str = nonce_str;
        this.sign = sign;
        this.prepay_id = prepay_id;
        this.timestamp = timestamp;
        this.orderId = orderId;
        this.signType = signType;
    }

}
