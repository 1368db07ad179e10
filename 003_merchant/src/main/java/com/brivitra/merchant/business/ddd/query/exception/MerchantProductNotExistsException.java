/*
 * Exception for a missing merchant product, passing an error code and message, plus an optional
 * cause, up to BaseException.
 */
package com.brivitra.merchant.business.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 商户产品不存在
 */
public class MerchantProductNotExistsException extends BaseException {
    public MerchantProductNotExistsException() {
        // Uses a fixed error code and message and no cause.
        super("018004", "商户产品不存在");
    }

    /**
     * Lets callers supply their own code and message and attach the underlying cause.
     */
    public MerchantProductNotExistsException(String errCode, String errMessage, Throwable e) {
        super(errCode, errMessage, e);
    }
}
