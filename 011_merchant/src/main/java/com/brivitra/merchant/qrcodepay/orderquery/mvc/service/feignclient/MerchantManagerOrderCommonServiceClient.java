/*
 * Feign proxy that turns MerchantManagerOrderCommonService calls into POST requests to the
 * merchant-qrcodepay service, using that interface's mappings.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.feignclient;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantManagerOrderCommonService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface MerchantManagerOrderCommonServiceClient extends MerchantManagerOrderCommonService {
}
