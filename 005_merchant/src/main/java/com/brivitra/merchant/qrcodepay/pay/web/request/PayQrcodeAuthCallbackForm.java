/*
 * Binds the authorisation callback parameters and converts them into PayQrcodeAuthCallbackInfo.
 */
package com.brivitra.merchant.qrcodepay.pay.web.request;

import com.brivitra.merchant.qrcodepay.pay.mvc.service.condition.PayQrcodeAuthCallbackInfo;

import lombok.Data;

import org.springframework.beans.BeanUtils;

/**
 * 支付二维码授权回调参数 (id: websocket id, code: 授权码)
 */
@Data
public class PayQrcodeAuthCallbackForm {

    private String id;

    private Long userId;

    private String totalFee;

    private String channel;

    private String code;

    private String auth_code;

    /**
     * BeanUtils copies only properties with matching names and assignable types. Both code and
     * auth_code reach the target only if it declares properties with exactly those names.
     */
    public PayQrcodeAuthCallbackInfo toPayQrcodeAuthCallbackInfo() {
        PayQrcodeAuthCallbackInfo payQrcodeAuthCallbackInfo = new PayQrcodeAuthCallbackInfo();
        BeanUtils.copyProperties(this, payQrcodeAuthCallbackInfo);
        return payQrcodeAuthCallbackInfo;
    }
}
