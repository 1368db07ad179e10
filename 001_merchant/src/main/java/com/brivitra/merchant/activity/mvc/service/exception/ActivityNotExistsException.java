/*
 * Signals that a requested activity does not exist, with code 000001 and a fixed message.
 */
package com.brivitra.merchant.activity.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class ActivityNotExistsException extends BaseException {
    public ActivityNotExistsException() {
        super("000001", "活动不存在");
    }
}
