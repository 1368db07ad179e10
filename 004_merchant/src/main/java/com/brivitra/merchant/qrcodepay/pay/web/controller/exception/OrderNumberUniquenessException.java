/*
 * Raised when an order number is not unique: code "307", and the message asks for another number.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 订单号必须唯一异常
 */
public class OrderNumberUniquenessException extends BaseException {
    public OrderNumberUniquenessException(){
        super("307","订单号必须唯一,请更换后重试");
    }
}
