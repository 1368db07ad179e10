/*
 * Fixed-code 000009 error for a user name that is not 6 to 16 digits and letters; every instance
 * reports the same pair.
 */
package com.brivitra.merchant.business.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description 用户名格式校验异常
 */
public class UserNameException extends BaseException {
    public UserNameException() {
        super("000009", "用户名为6-16位,数字和字母组合");
    }


}
