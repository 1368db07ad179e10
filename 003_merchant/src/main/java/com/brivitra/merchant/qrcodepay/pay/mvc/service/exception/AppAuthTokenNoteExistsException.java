/*
 * Reports a missing authorization with the fixed code 000040 and a fixed message meaning not
 * authorized.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 未授权
 */
public class AppAuthTokenNoteExistsException extends BaseException {

    public AppAuthTokenNoteExistsException() {
        super("000040", "未授权");
    }
}
