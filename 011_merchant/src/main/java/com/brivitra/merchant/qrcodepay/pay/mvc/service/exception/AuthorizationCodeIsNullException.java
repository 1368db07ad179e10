/*
 * Reports an empty user authorization code, with code 304 and a fixed Chinese message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class AuthorizationCodeIsNullException extends BaseException {

    public AuthorizationCodeIsNullException() {
        super("304","用户授权码不能为空");
    }

}
