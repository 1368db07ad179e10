/*
 * Thrown when two password entries do not match, with fixed code 000001 and its message.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 密码验证异常
 */
@SuppressWarnings("serial")
public class PasswordVerifyException extends BaseException {

    public PasswordVerifyException() {
        super("000001", "两次密码输入不一致!");
    }
}
