// Stand-in for the maker's platform data library: MyBatis mapper of table agent_order_lacara_refund (statements in mapper/AgentOrderLacaraRefundMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderLacaraRefund;

public interface AgentOrderLacaraRefundMapper {
    int insertSelective(AgentOrderLacaraRefund record);
}
