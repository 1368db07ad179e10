/*
 * Signals bad data, always with the fixed code "000005" and message "数据错误".
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class DataErrorException extends BaseException
{
	public DataErrorException(){
		super("000005","数据错误");
	}
}
