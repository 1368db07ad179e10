/*
 * Feign client that calls merchant-business through the merchant account endpoints of
 * AppUserService.
 */
package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.AppUserService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface AppUserServiceClient
    extends AppUserService {
}
