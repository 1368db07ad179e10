/*
 * Business exception with code 000002 and a fixed message saying order payment failed.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class OrderPayException extends BaseException {
    public OrderPayException() { super("000002", "订单支付失败"); }
}
