// Stand-in for the maker's platform data library: MyBatis mapper of table agent_order_ali_refund (statements in mapper/AgentOrderAliRefundMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderAliRefund;

public interface AgentOrderAliRefundMapper {
    int insertSelective(AgentOrderAliRefund record);
}
