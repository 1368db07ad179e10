/*
 * Exception with code 000021, thrown when a merchant has no WeChat sub-merchant number.
 */
package com.brivitra.merchant.qrcodepay.pay.ddd.domain.channel.wxpay.exception;

import com.brivitra.commons.exception.BaseException;

public class SubMchIdNotExistsException extends BaseException{

	public SubMchIdNotExistsException() {
		super("000021", "子商户号不存在");
	}
	
}
