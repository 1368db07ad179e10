/*
 * Feign client that sends each ConfigTicketingQuery call as an HTTP request to the
 * merchant-business service.
 */
package com.brivitra.merchant.business.ddd.query.feignclient;

import com.brivitra.merchant.business.ddd.query.ConfigTicketingQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface ConfigTicketingQueryClient extends ConfigTicketingQuery {
}
