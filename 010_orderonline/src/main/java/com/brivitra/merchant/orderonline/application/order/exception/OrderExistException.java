/*
 * Business exception with code 000002 and a fixed message saying the order was already created.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class OrderExistException extends BaseException {
    public OrderExistException() {
        super("000002", "订单已被创建");
    }
}
