/*
 * Exposes the inherited AliAuthApplyApplication methods as remote calls to the merchant-qrcodepay
 * service through a Feign proxy.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.feignclient;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.AliAuthApplyApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface AliAuthApplyApplicationClient extends AliAuthApplyApplication {


}
