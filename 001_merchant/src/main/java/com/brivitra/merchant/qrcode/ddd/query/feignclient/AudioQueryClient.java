/*
 * Feign client that inherits every AudioQuery mapping unchanged.
 */
package com.brivitra.merchant.qrcode.ddd.query.feignclient;

import com.brivitra.merchant.qrcode.ddd.query.AudioQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

/**
 * Calls are routed to the service registered as merchant-business.
 */
@FeignClient("merchant-business")
public interface AudioQueryClient extends AudioQuery {

}
