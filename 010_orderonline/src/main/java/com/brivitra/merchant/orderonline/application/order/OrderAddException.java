/*
 * Wraps a caller-supplied message with code 000001, unlike the goods exceptions, which all use
 * 000002.
 */
package com.brivitra.merchant.orderonline.application.order;

import com.brivitra.commons.exception.BaseException;

public class OrderAddException extends BaseException {
    public OrderAddException(String errMessage) {
        super("000001", errMessage);
    }

}
