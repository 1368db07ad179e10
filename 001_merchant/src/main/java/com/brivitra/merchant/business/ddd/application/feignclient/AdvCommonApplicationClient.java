/*
 * Spring Cloud builds a proxy for this interface that sends AdvCommonApplication's calls over HTTP
 * to the merchant-business service.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.AdvCommonApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

public @FeignClient(value = "merchant-business")  interface AdvCommonApplicationClient extends AdvCommonApplication {
}
