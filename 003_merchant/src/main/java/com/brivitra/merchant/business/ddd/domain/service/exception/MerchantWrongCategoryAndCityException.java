/*
 * Reports that a province/city or business-category check failed on modification, always with code
 * 003006 and a fixed message.
 */
package com.brivitra.merchant.business.ddd.domain.service.exception;

import com.brivitra.commons.exception.BaseException;

/**
 * 省市或者经营类目校验不通过
 *
 */
@SuppressWarnings("serial")
public class MerchantWrongCategoryAndCityException extends BaseException {

	public MerchantWrongCategoryAndCityException() {
		super("003006", "省市或者经营类目校验不通过，修改失败");
	}
}
