/*
 * Lets callers invoke AliFundAuthApplyApplication methods remotely, since Feign builds a proxy
 * that sends each call to merchant-qrcodepay.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.feignclient;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.AliFundAuthApplyApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface AliFundAuthApplyApplicationClient extends AliFundAuthApplyApplication {
}
