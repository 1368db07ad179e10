/*
 * Calls to these auth-callback service methods go over HTTP to the service registered as
 * merchant-qrcodepay, through a Feign proxy.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.feignclient;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.AuthCallbackService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient(value="merchant-qrcodepay")
public interface AuthCallbackServiceClient  extends AuthCallbackService {

}
