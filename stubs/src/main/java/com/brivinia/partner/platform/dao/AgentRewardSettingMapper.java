// Stand-in for the maker's platform data library: MyBatis mapper of table agent_reward_setting (statements in mapper/AgentRewardSettingMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentRewardSetting;
import com.brivinia.partner.platform.model.AgentRewardSettingCriteria;
import java.util.List;

public interface AgentRewardSettingMapper {
    List<AgentRewardSetting> selectByExample(AgentRewardSettingCriteria example);
    int insertSelective(AgentRewardSetting record);
    int updateByPrimaryKeySelective(AgentRewardSetting record);
}
