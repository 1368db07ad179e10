/*
 * Response body for a WeChat in-store payment, holding a redirect flag that starts false, the scan
 * entry and the WeChat result.
 */
package com.brivitra.merchant.qrcodepay.pay.web.response;

import com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.model.WxMicroPayResult;

import lombok.Data;

/**
 * 内扫支付响应数据（微信）
 **/
@Data
public class InnerPayCTBResponse {

    // 是否需要跳转
    private Boolean needRedirect = false;

    private String redirectUrl;

    /** 扫码支付途径*/
    private Integer payEntry;

    WxMicroPayResult wxResult;
}
