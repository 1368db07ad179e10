/*
 * Returns the current version record by passing the mapper's displayNowVersion result straight
 * through, with no further processing.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.merchant.business.mvc.dao.MerchantVersionRecodeMapper;
import com.brivitra.merchant.business.mvc.service.MerchantVersionRecodeService;
import com.brivinia.partner.platform.model.AgentVersionRecode;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MerchantVersionRecodeServiceImpl implements MerchantVersionRecodeService {

	@Autowired
	private MerchantVersionRecodeMapper merchantVersionRecodeMapper;

	@Override
	public AgentVersionRecode getNowVersion() throws Exception {
		// Whatever the mapper yields, including null when no row matches, reaches the caller
		// unchanged.
		return merchantVersionRecodeMapper.displayNowVersion();
	}
}
