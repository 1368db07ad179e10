/*
 * Business exception with code 000002 and a fixed message saying the payment amount is abnormal,
 * so payment cannot proceed.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class PayAmountException extends BaseException {
    public PayAmountException() {
        super("000002", "支付金额异常，无法支付");
    }
}
