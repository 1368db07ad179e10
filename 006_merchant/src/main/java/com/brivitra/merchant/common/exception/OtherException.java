/*
 * Catch-all error under code "888888" that can also carry an order number. Only the two-argument
 * constructor or setOrderNumber fills that number; the other constructors leave it null, so
 * getOrderNumber can return null. The no-argument form delegates with a default message.
 */
package com.brivitra.merchant.common.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * @description 其他错误
 */
public class OtherException extends BaseException {
    private String orderNumber;

    public OtherException(String message, String orderNumber) {
        super("888888", message);
        this.orderNumber = orderNumber;
    }

    public OtherException(String message) {
        super("888888", message);
    }

    public OtherException() {
        this("其他错误");
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
