/*
 * Feign client for the merchant-qrcodepay service; it inherits the single red-package mapping from
 * AliPayMarketingQuery.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.feignclient;

import com.brivitra.merchant.qrcodepay.pay.ddd.query.AliPayMarketingQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface AliPayMarketingQueryClient extends AliPayMarketingQuery {
}
