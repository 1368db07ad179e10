/*
 * Business exception with code 000002 and a fixed message saying the refund amount is abnormal, so
 * refund cannot proceed.
 */
package com.brivitra.merchant.orderonline.application.order.exception;

import com.brivitra.commons.exception.BaseException;

public class RefundAmountException extends BaseException {
    public RefundAmountException() {
        super("000002", "退款金额异常，无法退款");
    }
}
