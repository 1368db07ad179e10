// Stand-in for the maker's platform data library: MyBatis mapper of table agent_store_user (statements in mapper/AgentStoreUserMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentStoreUser;

public interface AgentStoreUserMapper {
    int insertSelective(AgentStoreUser record);

    AgentStoreUser selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentStoreUser record);
}
