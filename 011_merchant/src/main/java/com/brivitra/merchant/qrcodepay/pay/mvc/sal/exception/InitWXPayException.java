/*
 * Signals a failure to initialise WeChat Pay through the base exception.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.exception;

import com.brivinia.partner.platform.sal.exception.BaseSalException;

public class InitWXPayException extends BaseSalException {

    public InitWXPayException() {
        super("000001", "微信支付初始化异常");
    }

    /**
     * Keeps the same fixed code and message, and also keeps the underlying cause.
     */
    public InitWXPayException(Throwable cause) {
        super("000001", "微信支付初始化异常", cause);
    }

}
