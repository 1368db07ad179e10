/*
 * Payment channels keyed by an integer id, which is the first key of the error-code cache. The of
 * method returns the constant with an equal id, or null when none matches, including for a null
 * id.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.errorsolve.model;

/**
 * 支付渠道
 */
public enum PayChannel {
    WX(1,"微信服务商"),
    ALIPAY(4,"支付宝服务商"),
    BESTPAY(10, "翼支付"),

    PRE_ALIPAY(12,"支付宝预授权"),
    
    LAKALA_POLY(13, "拉卡拉聚合"),

    MY_BANK(14, "网商"),

    POLY_2(20, "聚合通道2.0");

    public final Integer value;
    public final String name;
    
    PayChannel(Integer value, String name) {
        this.value = value;
        this.name = name;
    }
    
    public static final PayChannel of(Integer id) {
        for (PayChannel p : values()) {
            if (p.value.equals(id)) {
                return p;
            }
        }

        return null;
    }
}
