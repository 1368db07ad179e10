// Stand-in for the maker's platform data library: MyBatis mapper of table agent_wx_public_fans (statements in mapper/AgentWXPublicFansMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPublicFans;
import com.brivinia.partner.platform.model.AgentWXPublicFansCriteria;
import java.util.List;

public interface AgentWXPublicFansMapper {
    int insertSelective(AgentWXPublicFans record);
    List<AgentWXPublicFans> selectByExample(AgentWXPublicFansCriteria example);
}
