/*
 * Rejects a zero payment amount with error code "306" and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 支付金额不能为0
 */
public class PayAmountIsZeroException extends BaseException {

    public PayAmountIsZeroException(){
        super("306","支付金额不能为0");
    }

}
