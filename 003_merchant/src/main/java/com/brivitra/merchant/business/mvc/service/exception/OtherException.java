/*
 * A general business error, always with code "888888", that can also carry an order number. The
 * order number lets a caller report which order failed.
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class OtherException extends BaseException {

    /**
     * Stays null unless the two-argument constructor or the setter supplies it.
     */
    private String orderNumber;

    public OtherException(String message, String orderNumber) {
        super("888888", message);
        this.orderNumber = orderNumber;
    }

    public OtherException(String message) {
        super("888888", message);
    }

    /**
     * Delegates to the message-only constructor with the default "其他错误", so the order number stays
     * null.
     */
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
