/*
 * General error under code 888888 that takes a caller's message and can also hold an order number.
 */
package com.brivitra.merchant.exception;

import com.brivitra.commons.exception.BaseException;

public class OtherException extends BaseException {
    /**
     * Stays null unless the two-argument constructor or the setter supplies it.
     */
    private String orderNumber;
    public OtherException(String message,String orderNumber){
        super("888888", message);
        this.orderNumber = orderNumber;
    }

    public OtherException(String message) {
        super("888888", message);
    }

    public OtherException(){
        // Falls back to a generic "other error" message.
        this("其他错误");
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
