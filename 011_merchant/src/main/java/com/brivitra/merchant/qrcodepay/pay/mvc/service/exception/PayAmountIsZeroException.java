/*
 * Code 306 error for a payment amount of zero, with fixed text.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class PayAmountIsZeroException extends BaseException {

    public PayAmountIsZeroException() {
        super("306","支付金额不能为0");
    }

}
