/*
 * Feign client that calls merchant-business through whatever mappings MerchantPhoneRfeeService
 * declares on its methods.
 */
package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.MerchantPhoneRfeeService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface MerchantPhoneRfeeServiceClient
    extends MerchantPhoneRfeeService{
}
