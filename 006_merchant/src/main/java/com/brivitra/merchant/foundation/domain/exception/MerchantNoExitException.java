/*
 * Domain exception for a merchant that cannot be found, with fixed error code "003001".
 */
package com.brivitra.merchant.foundation.domain.exception;

import com.brivitra.commons.exception.BaseException;

public class MerchantNoExitException extends BaseException {
	
	public MerchantNoExitException() {
		super("003001", "商户不存在");
	}
}
