/*
 * Business exception with code 000002 and a fixed message saying the order has not been accepted.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class OrderNotAcceptException extends BaseException {
    public OrderNotAcceptException() {
        super("000002", "订单未接单");
    }
}
