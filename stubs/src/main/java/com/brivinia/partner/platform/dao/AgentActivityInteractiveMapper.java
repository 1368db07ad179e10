// Stand-in for the maker's platform data library: MyBatis mapper of table agent_activity_interactive (statements in mapper/AgentActivityInteractiveMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentActivityInteractive;
import com.brivinia.partner.platform.model.AgentActivityInteractiveCriteria;
import java.util.List;

public interface AgentActivityInteractiveMapper {
    int insertSelective(AgentActivityInteractive record);

    List<AgentActivityInteractive> selectByExample(AgentActivityInteractiveCriteria example);

    int updateByPrimaryKeySelective(AgentActivityInteractive record);
}
