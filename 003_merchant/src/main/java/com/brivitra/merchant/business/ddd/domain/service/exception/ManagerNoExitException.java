/*
 * Exception for a salesperson that does not exist, always raised with code 004002 and a fixed
 * message.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

@SuppressWarnings("serial")
public class ManagerNoExitException extends BaseException {

	public ManagerNoExitException() {
		super("004002", "业务员不存在");
	}
}
