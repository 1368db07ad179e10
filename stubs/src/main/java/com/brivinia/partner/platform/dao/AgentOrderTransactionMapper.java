// Stand-in for the maker's platform data library: MyBatis mapper of table agent_order_transaction (statements in mapper/AgentOrderTransactionMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentOrderTransaction;
import com.brivinia.partner.platform.model.AgentOrderTransactionCriteria;
import java.util.List;

public interface AgentOrderTransactionMapper {
    int insertSelective(AgentOrderTransaction record);

    List<AgentOrderTransaction> selectByExample(AgentOrderTransactionCriteria example);

    int updateByPrimaryKeySelective(AgentOrderTransaction record);
}
