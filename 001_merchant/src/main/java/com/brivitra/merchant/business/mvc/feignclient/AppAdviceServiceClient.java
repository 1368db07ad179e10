/*
 * Feign client that calls the merchant-business service through the AppAdviceService mappings it
 * inherits.
 */
package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.AppAdviceService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface AppAdviceServiceClient
    extends AppAdviceService{
}
