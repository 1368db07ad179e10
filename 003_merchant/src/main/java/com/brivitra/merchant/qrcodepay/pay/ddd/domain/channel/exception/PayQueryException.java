/*
 * Business exception with the fixed code 001000 and a fixed order-query-failure message; it takes
 * no arguments.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 支付查询异常
 */
public class PayQueryException extends BaseException {
    public PayQueryException() {
        super("001000", "查询订单失败");
    }
}
