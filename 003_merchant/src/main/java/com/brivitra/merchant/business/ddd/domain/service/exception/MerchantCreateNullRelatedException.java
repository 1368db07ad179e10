/*
 * Signals that an add failed because related data was in error; its only constructor fixes code
 * 003005.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 关联数据发生错误，增加失败
 */
@SuppressWarnings("serial")
public class MerchantCreateNullRelatedException extends BaseException {

	public MerchantCreateNullRelatedException() {
		super("003005", "关联数据发生错误，增加失败");
	}
}
