/*
 * Signals input parameters that break the rules, under code "300", with a default message or one
 * from the caller.
 */
package com.brivitra.merchant.common.exception;

import com.brivitra.commons.exception.BaseException;

public class ParameterException extends BaseException {

    public ParameterException() {
        super("300", "输入参数不符合规范");
    }

    public ParameterException(String errMessage) {
        super("300", errMessage);
    }
}
