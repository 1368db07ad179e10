/*
 * Feign generates an implementation of StoreApplication that forwards every call over HTTP to the
 * merchant-business service.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.StoreApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient(value = "merchant-business")
public interface StoreApplicationClient extends StoreApplication {
	
}
