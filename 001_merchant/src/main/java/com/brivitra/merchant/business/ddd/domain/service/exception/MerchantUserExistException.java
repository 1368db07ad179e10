/*
 * Exception for an account that already exists, carrying one fixed code and message.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantUserExistException extends BaseException {

    public MerchantUserExistException() {
        super("000001", "账号已存在");
    }

}
