/*
 * Permission-denied exception whose only constructor fixes code 003009 and a matching message.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 没有权限
 *
 */
@SuppressWarnings("serial")
public class MerchantNoAuthorityException extends BaseException {

	public MerchantNoAuthorityException() {
		super("003009", "没有权限");
	}
}
