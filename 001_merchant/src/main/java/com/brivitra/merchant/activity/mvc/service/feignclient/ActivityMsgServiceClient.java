/*
 * Feign proxy that turns the ActivityMsgService operations into remote calls to the
 * merchant-business service, with mappings inherited from the interface.
 */
package com.brivitra.merchant.activity.mvc.service.feignclient;

import com.brivitra.merchant.activity.mvc.service.ActivityMsgService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient(value = "merchant-business")
public interface ActivityMsgServiceClient extends ActivityMsgService {
}
