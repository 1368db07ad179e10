/*
 * Callback failure, always coded 888888. The no-argument constructor delegates with a default
 * message, so only the message ever varies.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 回调异常
 */
public class CallbackException extends BaseException {

    public CallbackException(String errMessage) {
        super("888888", errMessage);
    }

    public CallbackException() {
        this("回调异常");
    }

}
