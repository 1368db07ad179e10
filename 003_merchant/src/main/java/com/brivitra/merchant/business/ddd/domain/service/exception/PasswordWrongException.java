/*
 * Signals an incorrect password. Its only constructor fixes code 000003 and a message.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 密码不正确
 */
@SuppressWarnings("serial")
public class PasswordWrongException extends BaseException {

    public PasswordWrongException() {
        super("000003", "密码不正确！");
    }
}
