package com.brivitra.merchant.qrcodepay.pay.ddd.application.feignclient;

import com.brivitra.merchant.microservice.PreAuthPayService;
import com.brivitra.preauth.service.PreAuthService;

import org.springframework.cloud.netflix.feign.FeignClient;

/**
 * 预授权服务客户端接口
 */
@FeignClient(value = PreAuthPayService.SERVICE_NAME)
public interface PreAuthServiceClient extends PreAuthService {
}
