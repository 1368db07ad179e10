package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.TokenResponse;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.exception.Oauth2Exception;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.AccessTokenReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetCodeRequest;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.QueryAppidReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * oauth微信验证
 */
@RequestMapping("/qrcodepay-oath2-service")
public interface Oauth2Service {

    /**
     * 通过appid获取所有后台微信配置信息
     *
     * @param queryAppidReq
     * @throws Oauth2Exception
     */
    @RequestMapping(value = "/query-appid", method = RequestMethod.POST)
    void queryAppid(QueryAppidReq queryAppidReq) throws Oauth2Exception, Exception;

    /**
     * 通过appid获取授权地址
     *
     * @param getCodeRequest
     * @return
     */
    @RequestMapping(value = "/get-code", method = RequestMethod.POST)
    String getCode(GetCodeRequest getCodeRequest);

    /**
     * 通过code获取网页授权access_token
     *
     * @param accessTokenReq
     * @return TokenResponse
     */
    @RequestMapping(value = "/access-token", method = RequestMethod.POST)
    TokenResponse accessToken(AccessTokenReq accessTokenReq);

}
