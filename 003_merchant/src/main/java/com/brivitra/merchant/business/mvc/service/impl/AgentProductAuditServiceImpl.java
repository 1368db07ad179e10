/*
 * Looks up the product audit record for one merchant and product pair with a generated criteria
 * query.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.merchant.business.mvc.service.AgentProductAuditService;
import com.brivinia.partner.platform.dao.AgentProductAuditMapper;
import com.brivinia.partner.platform.model.AgentProductAudit;
import com.brivinia.partner.platform.model.AgentProductAuditCriteria;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 描述: 商品审核实现类.
 *
 */
@Service
public class AgentProductAuditServiceImpl implements AgentProductAuditService {

	@Autowired
	private AgentProductAuditMapper agentProductAuditMapper;

	@Override
	public AgentProductAudit find(Long merchantId, Long productId) {
		AgentProductAuditCriteria example = new AgentProductAuditCriteria();
		example.createCriteria().andMerchantIdEqualTo(merchantId).andProductIdEqualTo(productId);
		List<AgentProductAudit> list = agentProductAuditMapper.selectByExample(example);
		// Returns null when no row matches. When several rows match, only the first row in the
		// order the mapper returns them is kept.
		return list.isEmpty() ? null : list.get(0);
	}
}
