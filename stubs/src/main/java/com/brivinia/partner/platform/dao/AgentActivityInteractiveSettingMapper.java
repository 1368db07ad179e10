// Stand-in for the maker's platform data library: MyBatis mapper of table agent_activity_interactive_setting (statements in mapper/AgentActivityInteractiveSettingMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentActivityInteractiveSetting;

public interface AgentActivityInteractiveSettingMapper {
    int insertSelective(AgentActivityInteractiveSetting record);
}
