/*
 * A password error that uses either a fixed default code and message or a pair supplied by the
 * caller.
 */
package com.brivitra.merchant.business.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description 密码校验异常
 */
public class PasswordErrorException extends BaseException {
    public PasswordErrorException() {
        // Default code 000002; the message asks for at least eight characters drawn from three or
        // more character classes.
        super("000002", "密码必须由数字、大写、小写字母、特殊字符中三种以上组成，密码至少为8位");
    }

    public PasswordErrorException(String code, String msg) {
        super(code, msg);
    }

}
