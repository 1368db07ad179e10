/*
 * Fixed-code 017003 error for a store that does not exist; every instance reports the same pair.
 */
package com.brivitra.merchant.business.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description 门店不存在异常
 */
public class StoreIsNullException extends BaseException {
    public StoreIsNullException() {
        super("017003", "门店不存在");
    }
}
