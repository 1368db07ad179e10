/*
 * Reports a parameter format error under code 000004. The no-argument constructor supplies a
 * default message; the other constructor takes the caller's message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 参数格式错误
 */
public class ArgumentFormatWrongException extends BaseException {

    public ArgumentFormatWrongException() {
        this("参数格式错误");
    }

    public ArgumentFormatWrongException(String message) {
        super("000004", message);
    }
}
