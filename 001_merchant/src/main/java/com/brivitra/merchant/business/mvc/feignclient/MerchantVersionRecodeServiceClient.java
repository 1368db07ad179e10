/*
 * Feign client that calls merchant-business through the request mappings it inherits from
 * MerchantVersionRecodeService.
 */
package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.MerchantVersionRecodeService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface MerchantVersionRecodeServiceClient
    extends MerchantVersionRecodeService{
}
