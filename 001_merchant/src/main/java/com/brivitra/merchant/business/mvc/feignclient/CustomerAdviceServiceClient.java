package com.brivitra.merchant.business.mvc.feignclient;

import com.brivitra.merchant.business.mvc.service.CustomerAdviceService;

import org.springframework.cloud.netflix.feign.FeignClient;

/**
 * 商户相关备注建议feign客户端
 */
@FeignClient("merchant-business")
public interface CustomerAdviceServiceClient
    extends CustomerAdviceService {
}
