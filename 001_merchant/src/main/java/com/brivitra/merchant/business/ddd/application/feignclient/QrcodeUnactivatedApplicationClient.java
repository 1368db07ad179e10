/*
 * Adds no methods of its own; Feign proxies QrcodeUnactivatedApplication so each inherited call
 * goes to the merchant-business service over HTTP.
 */
package com.brivitra.merchant.business.ddd.application.feignclient;

import com.brivitra.merchant.business.ddd.application.QrcodeUnactivatedApplication;

import org.springframework.cloud.netflix.feign.FeignClient;

public @FeignClient(value = "merchant-business") interface QrcodeUnactivatedApplicationClient extends QrcodeUnactivatedApplication {

}
