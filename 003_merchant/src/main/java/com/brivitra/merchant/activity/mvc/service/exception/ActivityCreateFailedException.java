/*
 * Error type that always hands BaseException code 000002 and one fixed message, so every instance
 * carries the same details.
 */
package com.brivitra.merchant.activity.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description 添加活动失败
 */

public class ActivityCreateFailedException extends BaseException {

    /**
     * No arguments are taken, so nothing about the failed call reaches the error.
     */
    public ActivityCreateFailedException(){
        super("000002", "\u6d3b\u52a8\u521b\u5efa\u5931\u8d25");
    }

}
