package com.brivitra.merchant.business.mvc.service;

import com.brivinia.partner.platform.model.AgentVersionRecode;

/**
 * app 版本
 */
public interface MerchantVersionRecodeService {

	/**
	 * android 的 app 版本
	 * @return AgentVersionRecode {@link AgentVersionRecode}
	 * @throws Exception Exception
	 */
	AgentVersionRecode getNowVersion () throws Exception ;

}
