// Stand-in for the maker's platform data library: MyBatis mapper of table agent_order_pay (statements in mapper/AgentOrderPayMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderPay;
import com.brivinia.partner.platform.model.AgentOrderPayCriteria;
import com.brivinia.partner.platform.model.AgentOrderPayWithBLOBs;
import java.util.List;

public interface AgentOrderPayMapper {
    int insertSelective(AgentOrderPayWithBLOBs record);

    List<AgentOrderPay> selectByExample(AgentOrderPayCriteria example);

    List<AgentOrderPayWithBLOBs> selectByExampleWithBLOBs(AgentOrderPayCriteria example);

    AgentOrderPayWithBLOBs selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentOrderPayWithBLOBs record);
}
