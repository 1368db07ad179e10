/*
 * Business exception with code 000002 and a fixed message saying the order is already paid.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class OrderPaidException extends BaseException {
    public OrderPaidException() {
        super("000002", "订单已支付");
    }
}
