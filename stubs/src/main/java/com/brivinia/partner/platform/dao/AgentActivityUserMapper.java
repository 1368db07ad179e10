// Stand-in for the maker's platform data library: MyBatis mapper of table agent_activity_user (statements in mapper/AgentActivityUserMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentActivityUser;
import com.brivinia.partner.platform.model.AgentActivityUserCriteria;
import java.util.List;

public interface AgentActivityUserMapper {
    int insertSelective(AgentActivityUser record);

    List<AgentActivityUser> selectByExample(AgentActivityUserCriteria example);

    AgentActivityUser selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentActivityUser record);
}
