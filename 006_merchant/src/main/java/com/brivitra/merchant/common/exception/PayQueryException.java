/*
 * Signals a failed order query with code "001000", the same code RefundFailedException passes.
 */
package com.brivitra.merchant.common.exception;

import com.brivitra.commons.exception.BaseException;

public class PayQueryException extends BaseException {

    public PayQueryException() {
        super("001000", "查询订单失败");
    }
}
