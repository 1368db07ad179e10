/*
 * Exception with no fixed code of its own: it passes the caller's error code and message straight
 * to BaseException.
 */
package com.brivitra.merchant.qrcodepay.pay.web.controller.exception;

import com.brivitra.commons.exception.BaseException;

//商户未开通支付宝营销红包
public class AlipayMarketingRedPackgeNORegisteredException extends BaseException{
	public AlipayMarketingRedPackgeNORegisteredException(String errCode,String errMessage){
		super(errCode,errMessage);
	}
}
