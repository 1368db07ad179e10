/*
 * Feign client that reaches merchant-business using the notice endpoints declared in
 * AppNoticeService.
 */
package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.AppNoticeService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface AppNoticeServiceClient
        extends AppNoticeService {
}
