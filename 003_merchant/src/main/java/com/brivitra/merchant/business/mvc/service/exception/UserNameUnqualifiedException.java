/*
 * Signals an invalid username: it must be 6 to 16 characters combining digits and letters.
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class UserNameUnqualifiedException extends BaseException
{
	public UserNameUnqualifiedException()
	{
		super("000001","用户名6-16位数字和字母组合");
	}
}
