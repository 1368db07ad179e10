/*
 * Declares the Alipay callback handler. It takes an AliPayBack plus the distinguish and id
 * strings, and returns a String.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.dto.AliPayBack;

public interface AlipayService {

    /**
     * 处理支付宝回调服务
     *
     * @param aliPayBack 回调参数封装类
     * @return 是否成功
     */
    String payCallback(AliPayBack aliPayBack, String distinguish, String id);
}
