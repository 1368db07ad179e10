/*
 * Error with code 000012 whose fixed message says the order details differ from the original
 * order.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class NotSameOrderException extends BaseException {

	public NotSameOrderException() {
		super("000012", "与原订单信息不一致，请确认订单后支付");
	}

}
