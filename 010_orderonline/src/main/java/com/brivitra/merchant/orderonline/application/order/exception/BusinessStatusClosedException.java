/*
 * Business exception with code 000002 and a fixed message saying business is paused.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class BusinessStatusClosedException extends BaseException {
    public BusinessStatusClosedException() {
        super("000002", "已暂停营业");
    }
}
