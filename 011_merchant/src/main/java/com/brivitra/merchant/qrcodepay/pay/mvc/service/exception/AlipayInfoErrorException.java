/*
 * Signals bad Alipay information under code 300; the no-argument form supplies a default Chinese
 * message.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class AlipayInfoErrorException extends BaseException {

    public AlipayInfoErrorException() {
        this("支付宝信息错误");
    }

    public AlipayInfoErrorException(String message) {
        super("300",message);
    }
}
