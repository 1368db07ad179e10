/*
 * Payment-parameter exception that always carries code 000300; callers either take the default
 * message or pass their own text.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @description 支付相关参数异常
 */
public class PayParameterException extends BaseException{

    public PayParameterException() {
        super("000300","参数异常");
    }

    public PayParameterException(String errMessage) {
        super("000300",errMessage);
    }
}
