/*
 * Feign client sending StoreQuery calls as HTTP to the merchant-business service.
 */
package com.brivitra.merchant.business.ddd.query.feignclient;

import com.brivitra.merchant.business.ddd.query.StoreQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface StoreQueryClient extends StoreQuery {
}
