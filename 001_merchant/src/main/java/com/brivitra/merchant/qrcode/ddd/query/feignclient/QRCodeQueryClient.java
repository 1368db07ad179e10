/*
 * Feign client that inherits every QRCodeQuery mapping unchanged.
 */
package com.brivitra.merchant.qrcode.ddd.query.feignclient;

import com.brivitra.merchant.qrcode.ddd.query.QRCodeQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

/**
 * Calls are routed to the service registered as merchant-business.
 */
@FeignClient("merchant-business")
public interface QRCodeQueryClient extends QRCodeQuery {

}
