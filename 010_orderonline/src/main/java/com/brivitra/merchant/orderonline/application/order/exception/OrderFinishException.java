/*
 * Business exception with code 000002 and a fixed message saying the order is already finished.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class OrderFinishException extends BaseException {
    public OrderFinishException() {
        super("000002", "订单已完成");
    }
}
