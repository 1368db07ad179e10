/*
 * Reports a missing order using code 080001 and a fixed message.
 */
package com.brivitra.merchant.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 订单不存在异常
 */
public class OrderNotExistsException extends BaseException {
    public OrderNotExistsException() {
        super("080001", "订单不存在");
    }

}
