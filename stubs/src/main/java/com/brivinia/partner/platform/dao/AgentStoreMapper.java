// Stand-in for the maker's platform data library: MyBatis mapper of table agent_store (statements in mapper/AgentStoreMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentStore;

public interface AgentStoreMapper {
    int insertSelective(AgentStore record);

    AgentStore selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentStore record);
}
