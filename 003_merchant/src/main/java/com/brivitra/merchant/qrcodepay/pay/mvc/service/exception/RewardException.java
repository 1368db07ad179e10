/*
 * Error with the eight-character code 00000100, whose message says no split ratio is set in the
 * reward settings.
 */
package com.brivitra.merchant.qrcodepay.pay.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 打赏设置分账
 */
public class RewardException extends BaseException {
	
	public RewardException() {
		super("00000100","打赏设置中,未设置分账比例");
	}

}
