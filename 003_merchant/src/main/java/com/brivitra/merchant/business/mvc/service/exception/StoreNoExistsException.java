/*
 * Signals that a store number already exists, using code "000001" and a fixed message.
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class StoreNoExistsException extends BaseException {

    public StoreNoExistsException() {
        super("000001", "门店编号已存在");
    }
}
