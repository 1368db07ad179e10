/*
 * Business error that carries code 000031 and a message saying the user does not exist.
 */
package com.brivitra.merchant.business.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantUserNotExistsException extends BaseException {
    public MerchantUserNotExistsException() {
        super("000031", "用户不存在");
    }
}
