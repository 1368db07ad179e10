// Stand-in for the maker's platform data library: MyBatis mapper of table agent_manager (statements in mapper/AgentManagerMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentManager;

public interface AgentManagerMapper {
    AgentManager selectByPrimaryKey(Long id);
}
