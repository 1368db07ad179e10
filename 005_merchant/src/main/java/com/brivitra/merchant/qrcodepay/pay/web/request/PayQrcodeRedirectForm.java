/*
 * Binds the redirect parameters and builds PayQrcodeRedirectInfo from them.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.condition.PayQrcodeRedirectInfo;

import lombok.Data;

import org.springframework.beans.BeanUtils;

/**
 * 支付二维码获取openid的重定向参数 (id: websocket id)
 */
@Data
public class PayQrcodeRedirectForm {

    private String id;

    private Long userId;

    private String totalFee;

    private String channel;

    private Long endTime;

    public PayQrcodeRedirectInfo toPayQrcodeRedirectInfo(String userAgent) {
        PayQrcodeRedirectInfo payQrcodeRedirectInfo = new PayQrcodeRedirectInfo();
        BeanUtils.copyProperties(this, payQrcodeRedirectInfo);
        // The form has no userAgent property, so the copy cannot fill it. The caller supplies the
        // value as the argument, and it is set here after the copy.
        payQrcodeRedirectInfo.setUserAgent(userAgent);
        return payQrcodeRedirectInfo;
    }
}
