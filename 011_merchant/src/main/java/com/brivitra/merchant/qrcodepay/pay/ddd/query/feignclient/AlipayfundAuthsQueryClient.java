/*
 * Feign client on the merchant-qrcodepay service; it takes the freeze-info mapping from
 * AlipayfundauthsQuery unchanged.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.feignclient;

import com.brivitra.merchant.qrcodepay.pay.ddd.query.AlipayfundauthsQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface AlipayfundAuthsQueryClient extends AlipayfundauthsQuery {
}
