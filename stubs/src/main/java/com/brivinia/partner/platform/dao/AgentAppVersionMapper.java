// Stand-in for the maker's platform data library: MyBatis mapper of table agent_app_version (statements in mapper/AgentAppVersionMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentAppVersion;
import com.brivinia.partner.platform.model.AgentAppVersionCriteria;
import java.util.List;

public interface AgentAppVersionMapper {
    List<AgentAppVersion> selectByExample(AgentAppVersionCriteria example);
}
