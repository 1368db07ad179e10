/*
 * Binds the TigerQrcodepayApplication contract to a Feign client; Spring builds the implementation
 * and sends each call to merchant-qrcodepay.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.feignclient;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.TigerQrcodepayApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface TigerQrcodepayClient extends TigerQrcodepayApplication {
}
