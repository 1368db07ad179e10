/*
 * Declares the POST endpoints, under one path prefix, for getting an Alipay authorization link,
 * checking a password and fetching Alipay merchant signing info. Each method takes one request
 * object and returns a DTO or nothing. These annotations serve both as the HTTP mapping and as the
 * contract that AliAuthApplyQueryClient, a Feign client for the merchant-qrcodepay service, calls
 * remotely.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.query;

import com.brivitra.merchant.qrcodepay.sign.ddd.query.dto.AliAuthUrlDTO;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.dto.AliPayMerchantSignInfoDTO;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.request.AliPaySignInfoReq;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.request.GetAuthUrlReq;
import com.brivitra.merchant.qrcodepay.sign.ddd.query.request.PasswordCheckReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 获取支付宝授权链接
 */
@RequestMapping(value="/qrcodepay-aliauth-apply-query")
public interface AliAuthApplyQuery {

    @RequestMapping(value = "/get-auth-url", method = RequestMethod.POST)
    AliAuthUrlDTO getAuthUrl(GetAuthUrlReq getAuthUrlReq);

    /**
     * Returns nothing, so a failed check can reach the caller only as an exception.
     */
    @RequestMapping(value = "/password-check", method = RequestMethod.POST)
    void passwordCheck(PasswordCheckReq passwordCheckReq);

    @RequestMapping(value = "/ali-pay-sign-info", method = RequestMethod.POST)
    AliPayMerchantSignInfoDTO aliPaySignInfo(AliPaySignInfoReq aliPaySignInfoReq);
}
