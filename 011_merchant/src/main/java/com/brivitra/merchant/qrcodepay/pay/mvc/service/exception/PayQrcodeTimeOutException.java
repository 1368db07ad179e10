/*
 * Raised when a payment QR code has expired, with code 000001 and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 支付码已过期
 */
public class PayQrcodeTimeOutException extends BaseException {

    public PayQrcodeTimeOutException() {
        super("000001", "二维码已失效");
    }

}
