/*
 * Spring component holding MYbank channel settings: a sub-appid read from configuration, plus
 * prepay and callback URLs built on the inherited callback API host.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.mybank.config;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.config.HostConfig;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class MybankConfig extends HostConfig {

	/**
	 * The colon with nothing after it gives a blank default, so a missing property does not stop
	 * startup.
	 */
	@Value("${mybank.weixin.public.appid:}")
    private String subAppid;
	private String callbackUrl = "/api/mybank/callback";
    private String prepayUrl = "/api/mybank/create-order";
     
    /**
     * Plain concatenation: the host prefix is used exactly as returned, with no separator added
     * between it and the path.
     */
    public String getPrepayUrl(){
        return super.getCallbackApiHost() + prepayUrl;
    }

    public String getCallbackUrl() {
        return super.getCallbackApiHost() + callbackUrl;
    }
 
	public String getSubAppid() {
		return subAppid;
	}
}
