/*
 * Exception that takes no arguments and carries the fixed code 000001 with a message reporting a
 * payment-channel error.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.payment.exception;

import com.brivitra.commons.exception.BaseException;

public class ChannelException extends BaseException {

    public ChannelException() {
        super("000001","支付渠道异常");
    }

}
