/*
 * Feign proxy for the methods inherited from ExtendApplicationQuery, using the same
 * merchant-business service name as the other two clients.
 */
package com.brivitra.merchant.openapp.ddd.query.feignclient;

import com.brivitra.merchant.openapp.ddd.query.ExtendApplicationQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface ExtendApplicationQueryClient extends ExtendApplicationQuery {
}
