/*
 * Stores customer feedback in one transaction. It resolves the caller's merchant user profile from
 * the user id, then inserts a feedback row holding that profile's id with the submitted title and
 * content.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.commons.redis.MerchantUserCommon;
import com.brivitra.merchant.business.mvc.service.AppAdviceService;
import com.brivitra.merchant.business.mvc.service.UserService;
import com.brivitra.merchant.business.mvc.service.command.CustomerAdviceCommon;
import com.brivitra.merchant.exception.IllegalAccessErrorException;
import com.brivinia.partner.platform.dao.AgentCustomerAdviceMapper;
import com.brivinia.partner.platform.model.AgentCustomerAdvice;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 功能 意见反馈Service实现类
 *
 */
@Service
public class AppAdviceServiceImpl implements AppAdviceService {

	@Autowired
	private UserService userService;

	@Autowired
	private AgentCustomerAdviceMapper customerAdviceMapper;

	@Override
	@Transactional
	public void addCustomerAdvice(Long userId, CustomerAdviceCommon customerAdviceCommon) throws Exception {
		MerchantUserCommon muc = userService.getMyInfo(userId);
		// A user id that resolves to no profile is reported as an access error, so nothing is
		// written.
		if (muc == null) {
			throw new IllegalAccessErrorException();
		}
		AgentCustomerAdvice agentCustomerAdvice = new AgentCustomerAdvice();
		// The owner id comes from the looked-up profile, not from the request body, so the row is
		// always tied to the calling user's profile.
		agentCustomerAdvice.setMerchantUserId(muc.getId());
		agentCustomerAdvice.setContent(customerAdviceCommon.getContent());
		agentCustomerAdvice.setTitle(customerAdviceCommon.getTitle());

		customerAdviceMapper.insertSelective(agentCustomerAdvice);
	}
}
