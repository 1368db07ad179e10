/*
 * Signals a missing argument, always with code "000003" and message "参数缺失".
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class MissingArgumentException extends BaseException
{

	public MissingArgumentException(){
		super("000003", "参数缺失");
	}
}
