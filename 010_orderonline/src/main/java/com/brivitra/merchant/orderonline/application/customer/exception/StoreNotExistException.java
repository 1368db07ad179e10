/*
 * Raised with code 000002 and a fixed message saying the store does not exist.
 */
package com.brivitra.merchant.orderonline.application.customer.exception;

import com.brivitra.commons.exception.BaseException;

public class StoreNotExistException extends BaseException {

    public StoreNotExistException() {
        super("000002", "门店不存在");
    }

}
