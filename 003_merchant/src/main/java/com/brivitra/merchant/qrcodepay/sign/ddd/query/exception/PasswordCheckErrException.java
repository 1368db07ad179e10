/*
 * Fixed error 015013 for a failed password check, asking the user to try again.
 */
package com.brivitra.merchant.qrcodepay.sign.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description:密码错误异常
 */
public class PasswordCheckErrException extends BaseException {

    public PasswordCheckErrException() {
        super("015013","密码错误，请重试");
    }
}
