package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.service.command.CustomerAdviceCommon;

/**
 * 客户建议
 */
public interface AppAdviceService {

	/**
	 * 客户建议：保存
	 * @param common {@link CustomerAdviceCommon}
	 */
	void addCustomerAdvice(Long userId, CustomerAdviceCommon common) throws Exception;
}
