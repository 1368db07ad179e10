// Stand-in for the maker's platform data library: MyBatis mapper of table agent_pay_channel (statements in mapper/AgentPayChannelMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentPayChannel;

public interface AgentPayChannelMapper {
    AgentPayChannel selectByPrimaryKey(Integer id);
}
