/*
 * Raised with code 000002 and a fixed message saying the mini-program code is no longer valid.
 */
package com.brivitra.merchant.orderonline.application.customer.exception;

import com.brivitra.commons.exception.BaseException;

public class AppCodeInvalidException extends BaseException {

    public AppCodeInvalidException() {
        super("000002", "小程序码已失效");
    }

}
