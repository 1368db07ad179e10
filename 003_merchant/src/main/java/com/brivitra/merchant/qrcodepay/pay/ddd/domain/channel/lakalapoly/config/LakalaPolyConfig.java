/*
 * Spring-managed Lakala aggregate-pay settings that build the full prepay and callback endpoints
 * by appending fixed relative paths to the callback API host inherited from HostConfig.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.lakalapoly.config;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.config.HostConfig;

import org.springframework.stereotype.Component;

/**
 * 拉卡拉聚合支付配置
 */

@Component
public class LakalaPolyConfig extends HostConfig {
    private String callbackUrl = "/api/lakalapoly/callback";;

    private String prepayUrl = "/api/lakalapoly/create-order";

    public String getPrepayUrl() {
        return super.getCallbackApiHost() + prepayUrl;
    }

    public String getCallbackUrl() {
        return super.getCallbackApiHost() + callbackUrl;
    }

}
