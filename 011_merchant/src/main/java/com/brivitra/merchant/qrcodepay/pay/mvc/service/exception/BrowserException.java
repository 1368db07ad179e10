/*
 * Raised when the scan does not come from an accepted payment app. Its code 000001 is shared with
 * other exceptions here.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 浏览器信息错误
 */
public class BrowserException extends BaseException {

    public BrowserException() {
        super("000001", "请在翼支付、微信或支付宝扫码");
    }

}
