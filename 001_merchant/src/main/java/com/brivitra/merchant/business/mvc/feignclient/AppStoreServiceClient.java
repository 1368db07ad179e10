/*
 * Feign client that calls merchant-business through the store endpoints declared in
 * AppStoreService.
 */
package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.AppStoreService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface AppStoreServiceClient
    extends AppStoreService{
}
