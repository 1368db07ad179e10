/*
 * Differs from PreAuthException only in the fixed code handed to BaseException.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 预授权失败
 */
public class PreAuthFailedException extends BaseException {

    public PreAuthFailedException(String errMsg) {
        super("000061", errMsg);
    }
}
