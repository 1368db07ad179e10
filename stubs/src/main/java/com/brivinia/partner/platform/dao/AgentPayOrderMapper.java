// Stand-in for the maker's platform data library: MyBatis mapper of table agent_pay_order (statements in mapper/AgentPayOrderMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentPayOrder;
import com.brivinia.partner.platform.model.AgentPayOrderCriteria;
import com.brivinia.partner.platform.model.AgentPayOrderWithBLOBs;
import java.util.List;

public interface AgentPayOrderMapper {
    List<AgentPayOrder> selectByExample(AgentPayOrderCriteria example);

    List<AgentPayOrderWithBLOBs> selectByExampleWithBLOBs(AgentPayOrderCriteria example);

    int updateByPrimaryKeySelective(AgentPayOrderWithBLOBs record);
}
