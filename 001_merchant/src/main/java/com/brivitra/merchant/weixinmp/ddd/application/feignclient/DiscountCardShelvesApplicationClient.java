/*
 * Feign proxy that declares no methods of its own and exposes each DiscountCardShelvesApplication
 * method as a remote call.
 */
package com.brivitra.merchant.weixinmp.ddd.application.feignclient;

import com.brivitra.merchant.weixinmp.ddd.application.DiscountCardShelvesApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

/**
 * Uses the same merchant-business service name as CardApplicationClient, so both proxies reach one
 * remote service.
 */
@FeignClient("merchant-business")
public interface DiscountCardShelvesApplicationClient extends DiscountCardShelvesApplication {

}
