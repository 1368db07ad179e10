/*
 * Exposes MerchantOrderStreamQuery as a Feign client, so each inherited method is a remote call to
 * merchant-qrcodepay.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.feignclient;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.MerchantOrderStreamQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface MerchantOrderStreamQueryClient extends MerchantOrderStreamQuery {
}
