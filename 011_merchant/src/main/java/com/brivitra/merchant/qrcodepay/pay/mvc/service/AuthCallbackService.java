/*
 * Declares three POST endpoints, one each for Alipay, WeChat and Bestpay, that return a payer's
 * token together with payment QR code data. Each takes its own channel-specific request type, but
 * all return the same PayQrcodeDataAndTokenResult, so callers can handle every channel's result
 * the same way once the call returns. Each method declares a checked Exception, so any caller must
 * handle or pass on a failure from any channel.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.PayQrcodeDataAndTokenResult;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetAliTokenQrcodeinfoReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetBestpayAndQrcodePayinfoReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetWxTokenQrcodePayinfoReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Prefix shared by all three endpoint paths, so a client builds each URL from this prefix plus the
 * method's own path.
 */
@RequestMapping("/qrcode-AuthCallbackService")
public interface AuthCallbackService {

    /**
     * 查询支付宝token与用户信息
     *
     * @param getAliTokenAndQrcodePayInfoReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/getAliTokenAndQrcodePayInfo", method = RequestMethod.POST)
    PayQrcodeDataAndTokenResult getAliTokenAndQrcodePayInfo(GetAliTokenQrcodeinfoReq getAliTokenAndQrcodePayInfoReq) throws Exception;

    /**
     * 查询微信token与用户信息
     *
     * @param getWXTokenAndQrcodePayInfoReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/getWXTokenAndQrcodePayInfo", method = RequestMethod.POST)
    PayQrcodeDataAndTokenResult getWXTokenAndQrcodePayInfo(GetWxTokenQrcodePayinfoReq getWXTokenAndQrcodePayInfoReq) throws Exception;


    /**
     * 查询翼支付token与用户信息
     *
     * @param getBestpayAndQrcodePayinfoReq
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "/getBestpayAndQrcodePayInfo", method = RequestMethod.POST)
    PayQrcodeDataAndTokenResult getBestpayAndQrcodePayInfo(GetBestpayAndQrcodePayinfoReq getBestpayAndQrcodePayinfoReq) throws Exception;

}
