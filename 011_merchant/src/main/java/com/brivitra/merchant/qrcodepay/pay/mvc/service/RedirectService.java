/*
 * Declares four POST endpoints under /qrcode-redirect-service, each returning a String. One builds
 * a send-auth URL for the pay QR code; the other three take the commit, commitALiPay and
 * commitGold requests.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.commons.exception.BaseException;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.CommitAliPayReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.CommitReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.CommitWxReq;
import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.GetPayQrcodeSendAuthUrlReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RequestMapping("/qrcode-redirect-service")
public interface RedirectService {

    @RequestMapping(value = "/get-payqrcode-sengauthurl",method = RequestMethod.POST)
    String getPayQrcodeSendAuthUrl(GetPayQrcodeSendAuthUrlReq req) throws BaseException;

    /**
     * commit, commitALiPay and commitGold each take their own request type and may throw any
     * Exception. The auth-URL lookup above throws only BaseException.
     */
    @RequestMapping(value = "/commit",method = RequestMethod.POST)
    String commit(CommitReq commitReq) throws Exception;

    @RequestMapping(value = "/commit-alipay",method = RequestMethod.POST)
    String commitALiPay(CommitAliPayReq commitAliPayReq) throws Exception;

    @RequestMapping(value = "/commitgold",method = RequestMethod.POST)
    String commitGold(CommitWxReq commitWxReq) throws Exception;

}
