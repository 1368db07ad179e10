/*
 * Parameter error, always coded 000300. The no-argument constructor uses a default message, and
 * the other constructor takes the caller's message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 支付参数异常
 */
public class PayParameterException extends BaseException {

    public PayParameterException() {
        super("000300", "参数异常");
    }

    public PayParameterException(String errMessage) {
        super("000300", errMessage);
    }
}
