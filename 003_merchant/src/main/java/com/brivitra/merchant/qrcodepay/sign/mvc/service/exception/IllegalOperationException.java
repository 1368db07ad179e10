/*
 * Business exception with the fixed code 000063 and message 非法操作; ApplyPayServiceImpl throws it
 * when a merchant user or pay channel lookup finds nothing.
 */
package com.brivitra.merchant.qrcodepay.sign.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 非法操作
 */
public class IllegalOperationException extends BaseException {

    public IllegalOperationException() {
        super("000063", "非法操作");
    }
}
