// Stand-in for the maker's platform data library: MyBatis mapper of table agent_activity_msg (statements in mapper/AgentActivityMsgMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentActivityMsg;

public interface AgentActivityMsgMapper {
    int insertSelective(AgentActivityMsg record);
}
