/*
 * Business exception with code 000002 and a fixed message saying the refund failed.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class OrderRefundException extends BaseException {
    public OrderRefundException() { super("000002", "退款失败"); }
}
