/*
 * Reports a missing merchant under code 000020, with either the default message or one the caller
 * supplies.
 */
package com.brivitra.merchant.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantNotExistsException extends BaseException {

    public MerchantNotExistsException() {
        super("000020", "商户不存在");
    }

    public MerchantNotExistsException(String message) {
        super("000020", message);
    }

}
