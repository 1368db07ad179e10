/*
 * Error type fixed to code 000001 and one message; it takes no arguments, so no cause detail is
 * kept.
 */
package com.brivitra.merchant.activity.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * Description : 查询不存在
 */

public class WrongFlagException extends BaseException {
    public WrongFlagException(){
        super("000001", "\u67e5\u8be2\u4e0d\u5b58\u5728");
    }
}
