/*
 * Callback failure under code 888888. The no-argument constructor delegates with a default
 * message; the other constructor passes on the caller's message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 回调异常
 */
public class CallbackException extends BaseException{
    public CallbackException(String errMessage) {
        super("888888",errMessage);
    }
    public CallbackException() {
        this("回调异常");
    }
}
