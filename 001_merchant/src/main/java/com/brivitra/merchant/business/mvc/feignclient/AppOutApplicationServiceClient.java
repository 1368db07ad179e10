/*
 * Feign client that calls merchant-business for the product list through the inherited
 * AppOutApplicationService mapping.
 */
package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.AppOutApplicationService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface AppOutApplicationServiceClient
    extends AppOutApplicationService{
}
