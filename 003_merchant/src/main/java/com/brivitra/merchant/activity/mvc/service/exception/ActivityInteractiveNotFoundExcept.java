/*
 * Error type whose no-argument constructor gives BaseException the seven-digit code 0000001 and
 * one fixed message, with no detail from the caller.
 */
package com.brivitra.merchant.activity.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * Description: 获取用户交互信息不存在
 */
public class ActivityInteractiveNotFoundExcept extends BaseException {
    public ActivityInteractiveNotFoundExcept(){
        super("0000001", "\u8bf7\u7b49\u5f85\u6d3b\u52a8\u5f00\u542f");
    }
}
