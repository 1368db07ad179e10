/*
 * A Feign proxy that sends CardQuery calls to the "merchant-business" service.
 */
package com.brivitra.merchant.weixinmp.ddd.query.feignclient;

import com.brivitra.merchant.weixinmp.ddd.query.CardQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface CardQueryClient extends CardQuery {
}
