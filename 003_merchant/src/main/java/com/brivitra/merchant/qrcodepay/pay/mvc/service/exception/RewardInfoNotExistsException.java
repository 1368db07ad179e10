/*
 * Error with code 000001 whose fixed message says the reward information does not exist.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class RewardInfoNotExistsException extends BaseException {

	public RewardInfoNotExistsException() {
		super("000001", "打赏信息不存在");
	}

}
