/*
 * Feign client bound to the merchant-qrcodepay service; it takes every mapping from
 * AliFundAuthApplyQuery and adds none.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.query.feignclient;

import com.brivitra.merchant.qrcodepay.pay.ddd.query.AliFundAuthApplyQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

@FeignClient("merchant-qrcodepay")
public interface AliFundAuthApplyQueryClient extends AliFundAuthApplyQuery {

}
