/*
 * Signals failed merchant authorization or an unapproved store review, always with code 000050 and
 * a fixed message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivinia.partner.platform.service.exception.BaseException;

public class AliPayStatusException extends BaseException {
    public AliPayStatusException() {
        super("000050", "商户授权失败或门店审核未通过，请登陆商户平台重新授权");
    }
}
