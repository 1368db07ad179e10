/*
 * Has the same code 888888, members and behaviour as the OtherException one package up, so an
 * import must choose the class by package.
 */
package com.brivitra.merchant.exception.same;

import com.brivitra.commons.exception.BaseException;

public class OtherException extends BaseException {
    /**
     * Null unless given through the two-argument constructor or the setter.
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
        // Uses the generic "other error" message when none is given.
        this("其他错误");
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
