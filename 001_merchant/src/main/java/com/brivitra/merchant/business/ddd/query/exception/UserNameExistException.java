/*
 * Always carries code 000011 and its fixed message; takes no arguments.
 */
package com.brivitra.merchant.business.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class UserNameExistException extends BaseException {
    public UserNameExistException(){
        super("000011","用户名不存在");
    }
}
