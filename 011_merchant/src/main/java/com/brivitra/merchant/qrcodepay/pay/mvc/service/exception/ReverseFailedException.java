/*
 * Raised when a reversal fails, always with code 001000 and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class ReverseFailedException extends BaseException {
    public ReverseFailedException() {
        super("001000", "撤销失败");
    }
}
