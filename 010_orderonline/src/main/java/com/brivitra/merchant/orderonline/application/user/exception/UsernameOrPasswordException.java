/*
 * An error for a login whose username or password does not match, with the same code 000002 that
 * UserNotExistException uses.
 */
package com.brivitra.merchant.orderonline.application.user.exception;

import com.brivitra.commons.exception.BaseException;

public class UsernameOrPasswordException extends BaseException {

    public UsernameOrPasswordException() {
        super("000002", "用户名或密码错误");
    }

}
