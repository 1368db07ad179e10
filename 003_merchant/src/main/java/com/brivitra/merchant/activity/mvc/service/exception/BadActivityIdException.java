/*
 * Error type with code 000001 and a fixed message; the offending id is never passed in or kept.
 */
package com.brivitra.merchant.activity.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * Description:非法的活动Id异常
 */
public class BadActivityIdException extends BaseException {
    public BadActivityIdException(){
        super("000001", "\u9519\u8bef\u7684\u6d3b\u52a8Id");
    }
}
