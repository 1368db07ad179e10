/*
 * Signals an unauthorized request, always with code 200 and a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

/**
 * 未被授权
 */
public class UnauthorizedException extends BaseException {

    public UnauthorizedException() {
        super("200", "未被授权");
    }

}
