// Stand-in for the maker's platform data library: MyBatis mapper of table agent_ali_refresh_token (statements in mapper/AgentAliRefreshTokenMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentAliRefreshToken;

public interface AgentAliRefreshTokenMapper {
    int insertSelective(AgentAliRefreshToken record);

    int updateByPrimaryKeySelective(AgentAliRefreshToken record);
}
