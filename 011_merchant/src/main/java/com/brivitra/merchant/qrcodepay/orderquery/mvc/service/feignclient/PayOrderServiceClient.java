/*
 * Feign proxy that posts the application status query from PayOrderService to the
 * merchant-qrcodepay service.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.feignclient;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.PayOrderService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface PayOrderServiceClient extends PayOrderService {
}
