/*
 * Feign client that calls merchant-business through the mappings declared on the inherited
 * MessageLoginService interface.
 */
package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.MessageLoginService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-business")
public interface MessageLoginServiceClient
    extends MessageLoginService{
}
