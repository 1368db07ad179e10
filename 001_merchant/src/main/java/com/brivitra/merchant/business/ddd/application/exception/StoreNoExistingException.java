/*
 * Fixed-code 017007 error for a store number that already exists; every instance reports the same
 * pair.
 */
package com.brivitra.merchant.business.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description 门店编号存在异常
 */
public class StoreNoExistingException extends BaseException{
    public StoreNoExistingException() {
        super("017007", "门店编号已存在");
    }

}
