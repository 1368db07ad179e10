/*
 * Declares a Feign client that sends AppQrcodeService calls to the service registered as
 * merchant-business.
 */
package com.brivitra.merchant.qrcode.mvc.service.feignclient;

import com.brivitra.merchant.qrcode.mvc.service.AppQrcodeService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface AppQrcodeServiceClient extends AppQrcodeService {
}
