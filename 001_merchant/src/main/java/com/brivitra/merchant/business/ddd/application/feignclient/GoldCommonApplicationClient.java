/*
 * Remote stub for GoldCommonApplication: Feign makes a proxy that forwards each inherited method
 * to the merchant-business service over HTTP.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.GoldCommonApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

public @FeignClient(value = "merchant-business")  interface GoldCommonApplicationClient extends GoldCommonApplication {
}
