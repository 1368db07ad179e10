// Stand-in for the maker's platform data library: MyBatis mapper of table agent_reward_fixation (statements in mapper/AgentRewardFixationMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentRewardFixation;
import com.brivinia.partner.platform.model.AgentRewardFixationCriteria;
import java.util.List;

public interface AgentRewardFixationMapper {
    List<AgentRewardFixation> selectByExample(AgentRewardFixationCriteria example);
    int insertSelective(AgentRewardFixation record);
    int deleteByExample(AgentRewardFixationCriteria example);
}
