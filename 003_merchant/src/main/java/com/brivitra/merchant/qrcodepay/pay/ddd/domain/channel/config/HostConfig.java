/*
 * Spring bean named hostConfig that adds two host settings to the inherited PolyPayConfig, read
 * from callback.api.domain and merchant.web.domain; each is empty when its property is absent.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.config;

import com.brivitra.merchant.qrcodepay.sign.ddd.config.PolyPayConfig;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 配置信息
 */
@Component("hostConfig")
public class HostConfig extends PolyPayConfig {

    @Value("${callback.api.domain:}")
    private String callbackApiHost;

    @Value("${merchant.web.domain:}")
    private String merchantHost;
    
	public String getCallbackApiHost() {
		return callbackApiHost;
	}

	public String getMerchantHost() {
		return merchantHost;
	}

}
