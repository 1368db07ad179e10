/*
 * An error for a user that cannot be found, built with code 000002 and a fixed message.
 */
package com.brivitra.merchant.orderonline.application.user.exception;

import com.brivitra.commons.exception.BaseException;

public class UserNotExistException extends BaseException {

    public UserNotExistException() {
        super("000002", "用户不存在");
    }

}
