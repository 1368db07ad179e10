// Stand-in for the maker's platform data library: MyBatis mapper of table agent_customer_advice (statements in mapper/AgentCustomerAdviceMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentCustomerAdvice;

public interface AgentCustomerAdviceMapper {
    int insertSelective(AgentCustomerAdvice record);
}
