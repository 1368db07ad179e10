/*
 * An application exception that always passes error code 888888 to BaseException along with its
 * message. The two-argument form also keeps an order number in orderException.
 */
package com.brivitra.merchant.qrcodepay.orderquery.ddd.query.exception;

import com.brivitra.commons.exception.BaseException;

public class AppOrderException extends BaseException {

    private String orderException;

    public AppOrderException(String message,String orderNumber){
        super("888888", message);
        this.orderException = orderNumber;
    }
    public AppOrderException(String message){
        super("888888", message);
    }
    /**
     * Delegates to the message-only constructor, so orderException stays null.
     */
    public AppOrderException(){
       this("未知错误");
    }

    public String getOrderException() {
        return orderException;
    }

    public void setOrderException(String orderException) {
        this.orderException = orderException;
    }

}
