/*
 * Business exception with code 000002 and a fixed message saying orders at ordinary table seats do
 * not support number calling.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class OrderNotSupportCallNumberException extends BaseException {
    public OrderNotSupportCallNumberException() {
        super("000002", "普通桌位的订单不支持叫号功能");
    }
}
