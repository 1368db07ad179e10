/*
 * Error for failed WeChat Pay setup. Both constructors use code 000001 and the same message, and
 * the second also keeps the underlying cause.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.sal.exception;

import com.brivitra.commons.exception.BaseException;

public class InitWXPayException extends BaseException {
    public InitWXPayException() {
        super("000001", "微信支付初始化异常");
    }

    public InitWXPayException(Throwable cause) {
        super("000001", "微信支付初始化异常", cause);
    }
}
