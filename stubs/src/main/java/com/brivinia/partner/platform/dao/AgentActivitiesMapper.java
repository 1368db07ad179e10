// Stand-in for the maker's platform data library: MyBatis mapper of table agent_activities (statements in mapper/AgentActivitiesMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentActivities;
import com.brivinia.partner.platform.model.AgentActivitiesCriteria;
import java.util.List;

public interface AgentActivitiesMapper {
    int deleteByPrimaryKey(Long id);

    int insertSelective(AgentActivities record);

    List<AgentActivities> selectByExample(AgentActivitiesCriteria example);

    AgentActivities selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentActivities record);
}
