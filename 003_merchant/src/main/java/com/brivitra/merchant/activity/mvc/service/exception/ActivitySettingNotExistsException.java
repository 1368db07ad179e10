/*
 * Error type fixed to code 000001, a code that several other exceptions in this package also use.
 */
package com.brivitra.merchant.activity.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description 活动设置不存在
 */

public class ActivitySettingNotExistsException extends BaseException {

    /**
     * Because the code is shared, a handler must tell this error apart by its class.
     */
    public ActivitySettingNotExistsException(){
        super("000001", "\u6d3b\u52a8\u8bbe\u7f6e\u4e0d\u5b58\u5728");
    }
}
