package com.brivitra.merchant.qrcodepay.sign.mvc.service.feignclient;

import com.brivitra.merchant.qrcodepay.sign.mvc.service.AliPayApplyService;

import org.springframework.cloud.netflix.feign.FeignClient;

/**
 * 关于入驻
 */

@FeignClient(value = "merchant-qrcodepay")
public interface AliPayApplyServiceClient extends AliPayApplyService {

}
