/*
 * Feign client for UserApplication whose proxy forwards every inherited call over HTTP to the
 * merchant-business service.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.UserApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient(value = "merchant-business")
public interface UserApplicationClient extends UserApplication {
}
