// Stand-in for the maker's platform data library: MyBatis mapper of table agent_client_token (statements in mapper/AgentClientTokenMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentClientToken;

public interface AgentClientTokenMapper {
    int insertSelective(AgentClientToken record);

    AgentClientToken selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentClientToken record);

    int updateByPrimaryKey(AgentClientToken record);
}
