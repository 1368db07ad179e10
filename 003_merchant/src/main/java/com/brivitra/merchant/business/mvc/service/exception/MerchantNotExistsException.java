/*
 * Signals that a merchant does not exist. The code depends on which constructor is used.
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantNotExistsException extends BaseException {

    public MerchantNotExistsException() {
        super("000020", "商户不存在");
    }

    /**
     * A caller-supplied message switches the code from "000020" to the generic "888888".
     */
    public MerchantNotExistsException(String msg) {
        super("888888", msg);
    }
}
