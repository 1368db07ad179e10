package com.brivitra.merchant.qrcodepay.sign.mvc.service.feignclient;

import com.brivitra.merchant.qrcodepay.sign.mvc.service.ApplyPayService;

import org.springframework.cloud.netflix.feign.FeignClient;

/**
 * 二维码入驻
 */
@FeignClient(value = "merchant-qrcodepay")
public interface ApplyPayServiceClient extends ApplyPayService{


}
