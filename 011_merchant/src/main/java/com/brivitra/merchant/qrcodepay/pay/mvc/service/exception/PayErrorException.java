/*
 * General payment failure under code 302; the caller always supplies the message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 *  支付异常
 */
public class PayErrorException extends BaseException {

    public PayErrorException(String errMessage) {
        super("302", errMessage);
    }
}
