// Stand-in for the maker's platform data library: MyBatis mapper of table agent_card_activities (statements in mapper/AgentCardActivitiesMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentCardActivities;

public interface AgentCardActivitiesMapper {
    int deleteByPrimaryKey(Long id);

    int insertSelective(AgentCardActivities record);

    AgentCardActivities selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentCardActivities record);
}
