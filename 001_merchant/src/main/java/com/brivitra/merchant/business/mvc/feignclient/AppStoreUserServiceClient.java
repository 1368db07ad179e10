/*
 * Feign client that calls merchant-business using the staff-management routes and request types
 * inherited from AppStoreUserService.
 */
package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.AppStoreUserService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface AppStoreUserServiceClient
    extends AppStoreUserService {
}
