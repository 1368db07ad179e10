// Stand-in for the maker's platform data library: MyBatis mapper of table agent_order_xingye_refund (statements in mapper/AgentOrderXingyeRefundMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderXingyeRefund;

public interface AgentOrderXingyeRefundMapper {
    int insert(AgentOrderXingyeRefund record);
}
