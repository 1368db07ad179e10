/*
 * Spring bean that builds the Alipay fund-authorization callback URL from the merchant host
 * inherited from HostConfig.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.query.config;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.config.HostConfig;

import org.springframework.stereotype.Component;

@Component
public class AliFundAuthConfig extends HostConfig {
    
    /**
     * 商户授权码回调地址
     */
    private String aliFundAuthCallback = "/api/ali-fund-auth/auth";
    
    
    public String getAliFundAuthCallback() {
        // Plain string concatenation, and the fixed path already begins with a slash.
        return super.getMerchantHost() + this.aliFundAuthCallback;
    }
}
