/*
 * Business exception with code 000002 and a fixed message saying creating the order failed.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class OrderCreateException extends BaseException {

    public OrderCreateException() {
        super("000002", "创建订单失败");
    }

}
