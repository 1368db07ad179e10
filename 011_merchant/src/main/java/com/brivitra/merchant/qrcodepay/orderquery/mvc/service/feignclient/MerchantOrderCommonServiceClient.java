/*
 * Feign proxy that sends the calls declared in MerchantOrderCommonService to the
 * merchant-qrcodepay service.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.feignclient;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantOrderCommonService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface MerchantOrderCommonServiceClient extends MerchantOrderCommonService {
}
