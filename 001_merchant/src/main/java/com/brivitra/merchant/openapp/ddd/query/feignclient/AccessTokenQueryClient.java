/*
 * Feign proxy that calls the merchant-business service for the methods inherited from
 * AccessTokenQuery, adding none of its own.
 */
package com.brivitra.merchant.openapp.ddd.query.feignclient;

import com.brivitra.merchant.openapp.ddd.query.AccessTokenQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface AccessTokenQueryClient extends AccessTokenQuery {
}
