/*
 * Signals that an order does not exist, with error code "308" and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 订单不存在异常
 */
public class OrderIsNullException extends BaseException {

    public OrderIsNullException(){
        super("308","订单不存在");
    }

}
