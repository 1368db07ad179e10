/*
 * Login-failure exception; both constructors use the same code, and only the message may vary.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

public class UserLoginException extends BaseException {

    public UserLoginException() {
        super("000004", "用户名或密码错误！");
    }

    public UserLoginException(String msg) {
        super("000004", msg);
    }

}
