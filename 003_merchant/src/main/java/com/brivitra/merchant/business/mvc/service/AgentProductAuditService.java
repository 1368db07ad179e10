package com.brivitra.merchant.business.mvc.service;

import com.brivinia.partner.platform.model.AgentProductAudit;

/**
 * agent_product_audit
 * 商户产品审核以及审核状态
 */
public interface AgentProductAuditService {

	/**
	 * 返回商户产品审核状态实体
	 * @param partnerId  商户id
	 * @param partnerProId 产品id
	 * @return {@link AgentProductAudit}
	 */
	AgentProductAudit find(Long partnerId, Long partnerProId);
}
