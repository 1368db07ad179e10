/*
 * Signals that a password has the wrong format, always with code "888888". Nothing is checked
 * here.
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class PasswordFormatErrorException extends BaseException {

    public PasswordFormatErrorException(String message) {
        super("888888", message);
    }

    /**
     * The default message states the rule: 6 to 16 characters combining digits and letters.
     */
    public PasswordFormatErrorException() {
        this("密码6-16位数字和字母组合");
    }
}
