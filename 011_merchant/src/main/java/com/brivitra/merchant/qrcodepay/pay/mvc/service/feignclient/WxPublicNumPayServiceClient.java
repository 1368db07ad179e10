/*
 * Calls to these service methods go over HTTP to the service registered as merchant-qrcodepay,
 * through a Feign proxy it generates.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.feignclient;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.WxPublicNumPayService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient(value="merchant-qrcodepay")
public interface WxPublicNumPayServiceClient extends WxPublicNumPayService {

}
