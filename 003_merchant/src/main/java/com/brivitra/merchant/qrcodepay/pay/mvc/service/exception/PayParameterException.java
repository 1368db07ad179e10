/*
 * Parameter error under code 000300 in both constructors. Only the message varies, and it defaults
 * to a generic parameter-error text.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class PayParameterException extends BaseException {

    public PayParameterException() {
        super("000300", "参数异常");
    }

    public PayParameterException(String errMessage) {
        super("000300", errMessage);
    }
}
