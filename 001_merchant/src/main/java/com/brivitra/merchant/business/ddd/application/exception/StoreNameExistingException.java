/*
 * Fixed-code 017006 error for a store name that already exists; every instance reports the same
 * pair.
 */
package com.brivitra.merchant.business.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description 门店名称存在异常
 */
public class StoreNameExistingException extends BaseException{
    public StoreNameExistingException() {
        super("017006", "门店名称已存在");
    }

}
