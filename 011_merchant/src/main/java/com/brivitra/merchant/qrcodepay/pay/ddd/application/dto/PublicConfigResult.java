/*
 * Holds read-only payment account settings: an app id with its secret, Alipay key material with a
 * sign type, or a URL. Fields are set only by the four constructors and are exposed through
 * getters. Any field a constructor does not take stays null.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.dto;

import lombok.Getter;
import lombok.ToString;

/**
 * 支付公众号配置
 *
 */
@ToString
public class PublicConfigResult {

    @Getter
    private String appId;

    @Getter
    private String secret;

    /**
     * 支付宝 AES密钥
     */
    @Getter
    private String aliKey;

    /**
     * 支付宝公钥
     */
    @Getter
    private String publicKey;

    /**
     * 签名方式
     */
    @Getter
    private String signType;

    /**
     * 支付宝或微信的地址
     */
    @Getter
    private String url;

    public PublicConfigResult(String appId, String secret) {
        this.appId = appId;
        this.secret = secret;
    }

    public PublicConfigResult(String appId, String aliKey, String publicKey, String signType) {
        this.appId = appId;
        this.aliKey = aliKey;
        this.publicKey = publicKey;
        this.signType = signType;
    }

    /**
     * Takes url first, which keeps this signature distinct from the two-string app id and secret
     * constructor.
     */
    public PublicConfigResult(String url, String appId, String secret) {
        this.url = url;
        this.appId = appId;
        this.secret = secret;
    }

    public PublicConfigResult(String url) {
        this.url = url;
    }
}
