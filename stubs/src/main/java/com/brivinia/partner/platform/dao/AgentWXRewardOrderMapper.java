// Stand-in for the maker's platform data library: MyBatis mapper of table agent_wx_reward_order (statements in mapper/AgentWXRewardOrderMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXRewardOrder;

public interface AgentWXRewardOrderMapper {
    int insertSelective(AgentWXRewardOrder record);

    int updateByPrimaryKeySelective(AgentWXRewardOrder record);
}
