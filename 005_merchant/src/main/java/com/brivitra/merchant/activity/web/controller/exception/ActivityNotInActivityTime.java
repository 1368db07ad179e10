/*
 * Signals that an activity has not yet started; both constructors carry the same fixed user-facing
 * message, with code "000001" by default or a caller-chosen code.
 */
package com.brivitra.merchant.activity.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

public class ActivityNotInActivityTime extends BaseException {

    public ActivityNotInActivityTime() {
        super("000001", "请耐心等待活动开始呦～～");
    }

    public ActivityNotInActivityTime(String code) {
        super(code, "请耐心等待活动开始呦～～");
    }

}
