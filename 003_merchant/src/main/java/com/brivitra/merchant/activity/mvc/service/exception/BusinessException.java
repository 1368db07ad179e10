package com.brivitra.merchant.activity.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * Carries the error code and message with a data payload (the pay order id) for the handler.
 */
public class BusinessException extends BaseException {

    private final Object data;

    public BusinessException(String errCode, String errMsg, Object data) {
        super(errCode, errMsg);
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
