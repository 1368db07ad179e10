/*
 * Password error whose default form uses code 000002 with a message stating the 6-16
 * letter-and-digit rule. The second constructor passes any code and message through.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 密码错误
 */
@SuppressWarnings("serial")
public class PasswordErrorException extends BaseException {

    public PasswordErrorException() {
        super("000002", "密码为6-16位,数字和字母组合");
    }

    public PasswordErrorException(String code,String msg) {
        super(code, msg);
    }
}
