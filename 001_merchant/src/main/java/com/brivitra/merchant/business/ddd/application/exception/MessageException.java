/*
 * A BaseException subtype whose error code and message are both chosen by the caller and passed on
 * unchanged.
 */
package com.brivitra.merchant.business.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

public class MessageException extends BaseException {
    public MessageException(String errCode, String errMessage) {
        super(errCode, errMessage);
    }
}
