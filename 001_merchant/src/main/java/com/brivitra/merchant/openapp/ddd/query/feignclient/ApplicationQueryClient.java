/*
 * Feign proxy that calls the merchant-business service for the methods inherited from
 * ApplicationQuery, adding none of its own.
 */
package com.brivitra.merchant.openapp.ddd.query.feignclient;

import com.brivitra.merchant.openapp.ddd.query.ApplicationQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface ApplicationQueryClient extends ApplicationQuery {
}
