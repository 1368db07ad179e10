// Stand-in for the maker's platform data library: MyBatis mapper of table agent_merchant (statements in mapper/AgentMerchantMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchant;

public interface AgentMerchantMapper {
    AgentMerchant selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentMerchant record);
}
