// Stand-in for the maker's platform data library: MyBatis mapper of table agent_activity_setting (statements in mapper/AgentActivitySettingMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentActivitySetting;
import com.brivinia.partner.platform.model.AgentActivitySettingCriteria;
import java.util.List;

public interface AgentActivitySettingMapper {
    List<AgentActivitySetting> selectByExample(AgentActivitySettingCriteria example);
}
