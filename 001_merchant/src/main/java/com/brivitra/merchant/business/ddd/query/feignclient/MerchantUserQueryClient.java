/*
 * Feign client sending each MerchantUserQuery call as HTTP to the merchant-business service.
 */
package com.brivitra.merchant.business.ddd.query.feignclient;

import com.brivitra.merchant.business.ddd.query.MerchantUserQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface MerchantUserQueryClient extends MerchantUserQuery {
}
