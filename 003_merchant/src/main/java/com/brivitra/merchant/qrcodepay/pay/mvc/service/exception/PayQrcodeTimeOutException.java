/*
 * Error with code 000001 whose fixed message says the payment QR code has expired.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 *   二维码失效
 */
public class PayQrcodeTimeOutException extends BaseException{
	
	public PayQrcodeTimeOutException() {
        super("000001", "二维码已失效");
	}
	
}
