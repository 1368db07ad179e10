/*
 * Fixed-code 017005 error for a store number that must not be empty; every instance reports the
 * same pair.
 */
package com.brivitra.merchant.business.ddd.application.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @Description 门店编号不能为空异常
 */
public class StoreNoIsNullException extends BaseException {
    public StoreNoIsNullException() {
        super("017005", "门店编号不能为空");
    }
}
