/*
 * Calls WxCardService remotely: Feign sends each inherited method as an HTTP request to
 * merchant-business.
 */
package com.brivitra.merchant.weixinmp.mvc.service.feignclient;

import com.brivitra.merchant.weixinmp.mvc.service.WxCardService;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient(value="merchant-business")
public interface WxCardServiceClient extends WxCardService {
}
