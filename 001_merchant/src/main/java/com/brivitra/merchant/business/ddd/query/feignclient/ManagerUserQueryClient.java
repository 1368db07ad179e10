/*
 * Feign client sending each ManagerUserQuery call as HTTP to the merchant-business service.
 */
package com.brivitra.merchant.business.ddd.query.feignclient;

import com.brivitra.merchant.business.ddd.query.ManagerUserQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface ManagerUserQueryClient extends ManagerUserQuery {
}
