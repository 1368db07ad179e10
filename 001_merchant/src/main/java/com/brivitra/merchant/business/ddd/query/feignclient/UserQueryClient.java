/*
 * Feign client sending UserQuery calls as HTTP to the merchant-business service.
 */
package com.brivitra.merchant.business.ddd.query.feignclient;

import com.brivitra.merchant.business.ddd.query.UserQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface UserQueryClient extends UserQuery {
}
