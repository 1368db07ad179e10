/*
 * Feign proxy for merchant-qrcodepay that sends orderSearch and orderInfo as POSTs under the
 * cashier-service path prefix.
 */
package com.brivitra.merchant.qrcodepay.orderquery.mvc.service.feignclient;

import com.brivitra.merchant.qrcodepay.orderquery.mvc.service.MerchantOrderCashierService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface MerchantOrderCashierServiceClient extends MerchantOrderCashierService {
}
