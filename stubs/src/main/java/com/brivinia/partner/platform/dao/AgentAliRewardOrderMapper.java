// Stand-in for the maker's platform data library: MyBatis mapper of table agent_ali_reward_order (statements in mapper/AgentAliRewardOrderMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentAliRewardOrderWithBLOBs;

public interface AgentAliRewardOrderMapper {
    int insertSelective(AgentAliRewardOrderWithBLOBs record);
}
