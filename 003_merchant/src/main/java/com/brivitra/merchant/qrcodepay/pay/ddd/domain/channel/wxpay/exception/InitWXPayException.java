/*
 * Business exception with code 000001 for a WeChat Pay initialization failure, with or without the
 * underlying cause.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception;

import com.brivitra.commons.exception.BaseException;

public class InitWXPayException extends BaseException{

	public InitWXPayException() {
		super("000001", "微信支付初始化异常");
	}

	public InitWXPayException(Throwable t) {
		super("000001", "微信支付初始化异常",t);
	}
	
	

}
