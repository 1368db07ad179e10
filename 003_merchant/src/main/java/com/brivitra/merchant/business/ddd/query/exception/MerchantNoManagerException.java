/*
 * Business error that carries code 003008 and a message saying the salesperson is empty.
 */
package com.brivitra.merchant.business.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantNoManagerException extends BaseException {
    public MerchantNoManagerException() {
        super("003008", "业务员为空");
    }
}
