/*
 * Declares one remote endpoint, under a fixed path prefix, that takes an Alipay payment callback
 * request and returns its reply as a string.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.request.PayCallBackReq;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 支付宝回调处理服务
 */
@RequestMapping("/qrcodepay-alipay-service")
public interface AlipayService {

    /**
     * Mapped for POST only.
     */
    @RequestMapping(value = "/pay-call-back", method = RequestMethod.POST)
    String payCallback(PayCallBackReq createPayReq);

}
