/*
 * Exception with error code 888888 for wrong Alipay information. The no-argument constructor
 * supplies a default Chinese message through the message constructor.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 自定义异常当支付宝信息错误
 *
 * 错误码： 888888
 */
public class AlipayInfoErrorException extends BaseException {

	public AlipayInfoErrorException() {
        this("支付宝信息错误");
    }

    /**
     * 传入error_message
     */
    public AlipayInfoErrorException(String message){
        super("888888", message);
    }
}
