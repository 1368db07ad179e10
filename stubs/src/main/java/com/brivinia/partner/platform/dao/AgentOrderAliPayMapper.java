// Stand-in for the maker's platform data library: MyBatis mapper of table agent_order_ali_pay (statements in mapper/AgentOrderAliPayMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderAliPayCriteria;
import com.brivinia.partner.platform.model.AgentOrderAliPayWithBLOBs;
import java.util.List;

public interface AgentOrderAliPayMapper {
    int insertSelective(AgentOrderAliPayWithBLOBs record);

    List<AgentOrderAliPayWithBLOBs> selectByExampleWithBLOBs(AgentOrderAliPayCriteria example);

    int updateByPrimaryKeySelective(AgentOrderAliPayWithBLOBs record);
}
