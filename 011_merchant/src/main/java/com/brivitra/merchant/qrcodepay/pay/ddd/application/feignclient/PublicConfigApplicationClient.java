/*
 * Feign proxy that forwards each inherited PublicConfigApplication method call to the
 * merchant-qrcodepay service by name.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.feignclient;

import com.brivitra.merchant.qrcodepay.pay.ddd.application.PublicConfigApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface PublicConfigApplicationClient extends PublicConfigApplication{
}
