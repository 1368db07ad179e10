/*
 * Domain exception for an order in an unexpected status, with a fixed code and message.
 */
package com.brivitra.merchant.orderonline.domain.order.model;

import com.brivitra.commons.exception.BaseException;

/**
 * 异常
 */
public class OrderStatusErrorException extends BaseException {
    public OrderStatusErrorException() {
        super("000002", "订单状态异常");
    }
}
