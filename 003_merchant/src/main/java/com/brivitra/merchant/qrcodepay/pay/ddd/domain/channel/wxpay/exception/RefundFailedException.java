/*
 * Refund-failure exception with code 001000; one constructor uses the default refund-failed
 * message, the other takes the caller's message.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 退款失败
 *
 */
public class RefundFailedException extends BaseException {

	public RefundFailedException() {
		super("001000", "退款失败");
	}
	
	public RefundFailedException(String msg) {
		super("001000", msg);
		
	}

}
