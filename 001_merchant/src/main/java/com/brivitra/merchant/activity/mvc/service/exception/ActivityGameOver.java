/*
 * Exception for an activity game that has ended; every constructor uses error code 000002, and one
 * also attaches an ActivityErrorInfo for the caller.
 */
package com.brivitra.merchant.activity.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class ActivityGameOver extends BaseException {

    /**
     * Stays null when the exception is built with the message-only constructor.
     */
    private ActivityErrorInfo activityErrorInfo;

    public ActivityGameOver(String msg) {
        super("000002", msg);
    }

    public ActivityGameOver(ActivityErrorInfo activityErrorInfo, String msg) {
        super("000002", msg);
        this.activityErrorInfo = activityErrorInfo;
    }

    public ActivityErrorInfo getActivityErrorInfo() {
        return activityErrorInfo;
    }
}
