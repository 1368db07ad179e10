/*
 * Thrown when an activity has not started yet; the message is fixed, while the error code is
 * 000001 unless the caller passes one in.
 */
package com.brivitra.merchant.activity.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class ActivityNotInActivityTime extends BaseException {
    public ActivityNotInActivityTime() {
        super("000001", "请耐心等待活动开始呦～～");
    }

    public ActivityNotInActivityTime(String errorCode) {
        super(errorCode, "请耐心等待活动开始呦～～");
    }
}
