package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.service.command.CustomerAdviceCommon;

/**
 * 客户建议
 */
public interface AppAdviceService {

	/**
	 * 客户建议：保存
	 * @param partnerId 商户id
	 * @param common {@link CustomerAdviceCommon}
	 */
	void addCustomerAdvice(Long partnerId, CustomerAdviceCommon common) throws Exception;
}
