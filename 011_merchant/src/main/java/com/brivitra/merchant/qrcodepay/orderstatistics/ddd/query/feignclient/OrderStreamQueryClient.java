/*
 * Feign client for OrderStreamQuery, naming merchant-qrcodepay through the value attribute, so its
 * methods become HTTP calls.
 */
package com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.feignclient;

import com.brivitra.merchant.qrcodepay.orderstatistics.ddd.query.OrderStreamQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient(value = "merchant-qrcodepay")
public interface OrderStreamQueryClient extends OrderStreamQuery {
}
