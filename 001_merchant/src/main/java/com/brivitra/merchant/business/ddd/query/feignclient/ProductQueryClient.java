/*
 * Feign client sending each ProductQuery call as HTTP to the merchant-business service.
 */
package com.brivitra.merchant.business.ddd.query.feignclient;

import com.brivitra.merchant.business.ddd.query.ProductQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface ProductQueryClient extends ProductQuery {
}
