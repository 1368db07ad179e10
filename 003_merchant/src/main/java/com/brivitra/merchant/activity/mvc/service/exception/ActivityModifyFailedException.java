/*
 * Error type that always passes code 000003 and a single fixed message to BaseException.
 */
package com.brivitra.merchant.activity.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description 更新活动失败
 */

public class ActivityModifyFailedException extends BaseException {

    /**
     * No arguments are taken, so every throw looks alike.
     */
    public ActivityModifyFailedException(){
        super("000003", "\u66f4\u65b0\u5f02\u5e38");
    }

}
