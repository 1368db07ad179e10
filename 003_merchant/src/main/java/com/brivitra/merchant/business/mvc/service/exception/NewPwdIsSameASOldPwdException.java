/*
 * Signals a rejected password change, always with the fixed code "0000001".
 */
package com.brivitra.merchant.business.mvc.service.exception;

import com.brivitra.commons.exception.BaseException;

public class NewPwdIsSameASOldPwdException extends BaseException
{
	public NewPwdIsSameASOldPwdException()
	{
		// One message covers two checks: the new password must differ from the old one, and both
		// new entries must match.
		super("0000001","新旧密码不能一样，两次新密码输入必须匹配");
	}
}
