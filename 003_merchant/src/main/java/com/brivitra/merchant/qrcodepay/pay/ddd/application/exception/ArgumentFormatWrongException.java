/*
 * Exception for a malformed argument that always carries code 000004; the no-argument constructor
 * passes its default message to the other constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @description 参数格式错误异常
 */
public class ArgumentFormatWrongException extends BaseException{

    public ArgumentFormatWrongException() { this("参数格式错误"); }

    public ArgumentFormatWrongException(String message) {
        super("000004", message);
    }
}
