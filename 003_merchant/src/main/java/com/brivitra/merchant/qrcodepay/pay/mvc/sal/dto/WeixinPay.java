/*
 * Lombok @Data request holder. Every field is a String, including totalFee, so amounts are set as
 * text.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.dto;

import lombok.Data;

@Data
public class WeixinPay {
    private String payType;

    private String id;

    private String body;

    private String subMchId;

    private String nonceStr;

    private String outTradeNo;

    private String spbillCreateIp;

    private String totalFee;

    private String tradeType;

    private String openid;

    private String goodsTag;
}
