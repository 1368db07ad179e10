// Stand-in for the maker's platform data library: MyBatis mapper of table agent_order_refund (statements in mapper/AgentOrderRefundMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderRefund;
import com.brivinia.partner.platform.model.AgentOrderRefundCriteria;
import java.util.List;

public interface AgentOrderRefundMapper {
    int insert(AgentOrderRefund record);

    int insertSelective(AgentOrderRefund record);

    List<AgentOrderRefund> selectByExample(AgentOrderRefundCriteria example);

    int updateByPrimaryKeySelective(AgentOrderRefund record);
}
