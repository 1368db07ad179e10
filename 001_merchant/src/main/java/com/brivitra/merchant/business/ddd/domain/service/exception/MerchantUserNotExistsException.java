/*
 * Exception for user information that does not exist, carrying one fixed code and message.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantUserNotExistsException extends BaseException {

    public MerchantUserNotExistsException() {
        super("000031", "用户信息不存在");
    }

}
