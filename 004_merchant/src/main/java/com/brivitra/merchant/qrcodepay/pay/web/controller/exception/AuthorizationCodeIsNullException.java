/*
 * Signals an empty user authorization code, carrying error code "304" and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 用户授权码不能为空异常
 */
public class AuthorizationCodeIsNullException extends BaseException {

    public AuthorizationCodeIsNullException(){
        super("304","用户授权码不能为空");
    }

}
