/*
 * Reports a payment method that breaks the rules, as code "305" with a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 支付方式异常
 */
public class PayTypeWrongException extends BaseException {

    public PayTypeWrongException(){
        super("305","支付方式不符合规范");
    }

}
