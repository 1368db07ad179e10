/*
 * Fixed code with a caller-supplied message passed on to BaseException.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 预授权异常
 */
public class PreAuthException extends BaseException {

    public PreAuthException(String errMsg) {
        super("000060", errMsg);
    }
}
