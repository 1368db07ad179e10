/*
 * Signals that a username already exists, with the fixed code "000001" and message.
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class UsernameExistsException extends BaseException
{
	public UsernameExistsException(){
		super("000001","用户名已存在");
	}
}
