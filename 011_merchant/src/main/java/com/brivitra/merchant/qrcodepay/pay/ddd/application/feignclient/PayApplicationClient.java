/*
 * Feign proxy that forwards each inherited PayApplication method call to the merchant-qrcodepay
 * service.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.feignclient;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.PayApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface PayApplicationClient extends PayApplication{
}
