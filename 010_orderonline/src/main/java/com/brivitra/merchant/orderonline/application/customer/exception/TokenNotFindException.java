/*
 * Raised with code 000002 and a fixed message saying the merchant has not authorized the
 * mini-program.
 */
package com.brivitra.merchant.orderonline.application.customer.exception;

import com.brivitra.commons.exception.BaseException;

public class TokenNotFindException extends BaseException {

    public TokenNotFindException() {
        super("000002", "商户未授权小程序");
    }

}
