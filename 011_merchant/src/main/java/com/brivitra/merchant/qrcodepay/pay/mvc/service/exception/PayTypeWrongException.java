/*
 * Code 305 error for a payment method that does not meet the rules.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class PayTypeWrongException extends BaseException {

    public PayTypeWrongException() {
        super("305","支付方式不符合规范");
    }

}
