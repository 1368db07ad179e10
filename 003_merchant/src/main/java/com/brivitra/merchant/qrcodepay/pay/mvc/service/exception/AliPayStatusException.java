/*
 * Error with code 000050 and a fixed message: merchant authorization failed or the store review
 * did not pass.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class AliPayStatusException extends BaseException {

    public AliPayStatusException() {
        super("000050", "商户授权失败或门店审核未通过，请登陆商户平台重新授权");
    }
}
