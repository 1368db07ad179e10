/*
 * Binds TigerBusinessApplication to the merchant-business service; the generated Feign proxy sends
 * each inherited method call to it over HTTP.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.TigerBusinessApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

public @FeignClient(value = "merchant-business") interface TigerBusinessApplicationClient extends TigerBusinessApplication {
}
