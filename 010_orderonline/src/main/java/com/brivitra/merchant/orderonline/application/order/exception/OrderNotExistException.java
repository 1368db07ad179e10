/*
 * Business exception with code 000002 and a fixed message saying the order does not exist.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class OrderNotExistException extends BaseException {
    public OrderNotExistException() {
        super("000002", "订单不存在");
    }
}
