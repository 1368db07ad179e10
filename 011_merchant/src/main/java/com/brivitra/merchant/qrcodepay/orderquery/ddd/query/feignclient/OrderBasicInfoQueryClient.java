/*
 * Feign proxy interface: Spring Cloud implements it at runtime and forwards each inherited query
 * call to the merchant-qrcodepay service.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.feignclient;

import com.brivitra.merchant.qrcodepay.orderquery.ddd.query.OrderBasicInfoQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface OrderBasicInfoQueryClient extends OrderBasicInfoQuery {
}
