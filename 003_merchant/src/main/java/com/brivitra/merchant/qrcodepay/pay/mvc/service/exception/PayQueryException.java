/*
 * Error with code 001000 and a fixed message saying the order query failed.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class PayQueryException extends BaseException {

    public PayQueryException() {
        super("001000","查询订单失败");
    }
}
