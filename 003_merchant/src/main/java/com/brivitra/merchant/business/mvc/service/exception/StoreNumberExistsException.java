/*
 * Signals that a store number already exists, with the same code and message as
 * StoreNoExistsException.
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class StoreNumberExistsException extends BaseException {

	public StoreNumberExistsException() {
		super("000001", "门店编号已存在");
	}
}
