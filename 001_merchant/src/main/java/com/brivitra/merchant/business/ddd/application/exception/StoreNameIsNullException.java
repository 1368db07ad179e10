/*
 * Fixed-code 017004 error for a store name that must not be empty; every instance reports the same
 * pair.
 */
package com.brivitra.merchant.business.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description 门店名称不能为空异常
 */
public class StoreNameIsNullException extends BaseException {
    public StoreNameIsNullException() {
        super("017004", "门店名称不能为空");
    }
}
