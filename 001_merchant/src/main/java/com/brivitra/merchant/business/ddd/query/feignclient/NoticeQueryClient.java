/*
 * Feign client sending each NoticeQuery call as HTTP to the merchant-business service.
 */
package com.brivitra.merchant.business.ddd.query.feignclient;

import com.brivitra.merchant.business.ddd.query.NoticeQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface NoticeQueryClient extends NoticeQuery {
}
