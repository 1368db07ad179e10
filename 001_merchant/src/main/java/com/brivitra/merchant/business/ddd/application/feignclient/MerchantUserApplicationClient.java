/*
 * Exposes MerchantUserApplication as a Feign client, so each inherited call goes over HTTP to the
 * service named merchant-business.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.MerchantUserApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient(value = "merchant-business")
public interface MerchantUserApplicationClient extends MerchantUserApplication {
}
