/*
 * Signals a lack of permission, always with code "000007" and message "无权限".
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class ComponentException extends BaseException
{

	public ComponentException()
	{
		super("000007","无权限");
	}
}
