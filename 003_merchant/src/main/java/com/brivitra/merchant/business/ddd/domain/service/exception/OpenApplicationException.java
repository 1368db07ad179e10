/*
 * Open-application failure. The no-argument constructor gives code 011001 and a default message,
 * while the two-argument one passes any code and message through.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 开放应用异常
 */
public class OpenApplicationException extends BaseException {

    public OpenApplicationException() {
        super("011001", "开放应用发生错误");
    }

    public OpenApplicationException(String errCode, String errMessage) {
        super(errCode,errMessage);
    }

}
