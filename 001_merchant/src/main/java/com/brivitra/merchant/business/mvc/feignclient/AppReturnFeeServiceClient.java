/*
 * Feign client that calls merchant-business through the return-fee paths and parameters that
 * AppReturnFeeService declares.
 */
package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.AppReturnFeeService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface AppReturnFeeServiceClient
    extends AppReturnFeeService{
}
