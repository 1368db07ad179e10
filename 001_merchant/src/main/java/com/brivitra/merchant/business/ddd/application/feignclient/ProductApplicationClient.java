/*
 * Remote proxy for ProductApplication: Feign turns each inherited method into an HTTP request to
 * merchant-business.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.ProductApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

public @FeignClient(value = "merchant-business") interface ProductApplicationClient extends ProductApplication {
}
