/*
 * Error with code 000001 and a fixed message asking the user to scan the code from a supported
 * payment app.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 请在翼支付、微信或支付宝扫码
 */
public class BrowserException extends BaseException {

    public BrowserException() {
        super("000001", "请在翼支付、微信或支付宝扫码");
    }
}
