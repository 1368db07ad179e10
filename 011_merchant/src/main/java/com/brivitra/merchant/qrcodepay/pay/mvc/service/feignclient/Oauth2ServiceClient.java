/*
 * Calls to these OAuth2 service methods go over HTTP to the service registered as
 * merchant-qrcodepay, through a Feign proxy.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.feignclient;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.Oauth2Service;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient(value="merchant-qrcodepay")
public interface Oauth2ServiceClient  extends Oauth2Service {

}
