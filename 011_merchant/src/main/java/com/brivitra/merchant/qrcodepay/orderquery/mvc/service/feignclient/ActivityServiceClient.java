/*
 * Binds the ActivityService contract to a Feign client whose calls go to the merchant-qrcodepay
 * service.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.feignclient;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.ActivityService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface ActivityServiceClient extends ActivityService {
}
