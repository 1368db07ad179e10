/*
 * Feign client that sends each TigerMerchantQuery call as an HTTP request to merchant-business.
 */
package com.brivitra.merchant.business.ddd.query.feignclient;

import com.brivitra.merchant.business.ddd.query.TigerMerchantQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface TigerMerchantQueryClient extends TigerMerchantQuery {

}
