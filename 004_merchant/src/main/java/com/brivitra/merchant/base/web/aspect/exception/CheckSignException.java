/*
 * BaseException subtype for signature-check failures, handing the error code and message straight
 * to the parent.
 */
package com.brivitra.merchant.base.web.aspect.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 开放接口签名验证异常
 */
public class CheckSignException extends BaseException {

    public CheckSignException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
