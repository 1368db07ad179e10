/*
 * Signals invalid input. Both constructors fix the error code at "300", and the no-argument one
 * uses a generic message.
 */
package com.brivitra.merchant.base.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 输入参数不符合要求异常
 */

public class ParameterException extends BaseException {

    private static final String DEFAULT_ERROR_CODE = "300";

    public ParameterException(){
        super(DEFAULT_ERROR_CODE,"输入参数不符合规范");
    }

    public ParameterException(String errMessage) {
        super(DEFAULT_ERROR_CODE,errMessage);
    }
}
