package com.brivitra.merchant.business.mvc.service;

import com.brivitra.commons.exception.BaseException;

/**
 * 产品
 */
public interface ProductService {

	/**
	 * 产品申请
	 * @param userId 用户id
	 * @param productId 产品id
	 */
	void productApply(Long userId, Long productId) throws BaseException;
}
