package com.brivitra.merchant.qrcodepay.sign.ddd.query.config;

import lombok.Data;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 支付宝相关参数
 */
@Component
@Data
public class AliConfig {
    /**
     * 网关应用授权地址
     */
    @Value("#{configProperties['alipay.openauth.T']}")
    private String openauthT;
    /**
     * 代商户发起授权地址
     */
    @Value("#{configProperties['alipay.openauth.W']}")
    private String openauthW;

    /**
     * 商户授权后，支付宝回调地址
     */
    @Value("${alipay.openauth.returnURL:}")
    private String openauthReturnURL;
}
