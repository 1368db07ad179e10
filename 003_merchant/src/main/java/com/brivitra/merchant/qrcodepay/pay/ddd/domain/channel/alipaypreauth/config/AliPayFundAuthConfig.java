/*
 * Adds no members to HostConfig; @Component makes Spring register it as an injectable bean.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.alipaypreauth.config;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.config.HostConfig;

import org.springframework.stereotype.Component;

@Component
public class AliPayFundAuthConfig extends HostConfig {

}
