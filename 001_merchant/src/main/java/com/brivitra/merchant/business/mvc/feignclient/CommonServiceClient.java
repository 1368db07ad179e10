/*
 * Feign client that calls merchant-business through the QR code pool endpoints that CommonService
 * declares.
 */
package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.CommonService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface CommonServiceClient
        extends CommonService{
}
