package com.brivitra.merchant.qrcodepay.sign.ddd.query.feignclient;

import com.brivitra.merchant.qrcodepay.sign.ddd.query.AliAuthApplyQuery;

import org.springframework.cloud.netflix.feign.FeignClient;

/**
 * 获取支付宝授权链接
 */
@FeignClient(value = "merchant-qrcodepay")
public interface AliAuthApplyQueryClient extends AliAuthApplyQuery{

}
