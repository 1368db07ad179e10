/*
 * Records customer advice by passing the given AgentCustomerAdvice straight to the mapper's
 * insertSelective; no validation, defaulting or ownership check happens here, so those are left to
 * the caller.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.merchant.business.mvc.service.CustomerAdviceService;
import com.brivinia.partner.platform.dao.AgentCustomerAdviceMapper;
import com.brivinia.partner.platform.model.AgentCustomerAdvice;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerAdviceServiceImpl implements CustomerAdviceService {
	@Autowired
	private AgentCustomerAdviceMapper customerAdviceMapper;

	@Override
	public void addCustomerAdvice(AgentCustomerAdvice customerAdvice)
			throws Exception {
		customerAdviceMapper.insertSelective(customerAdvice);
	}

}
