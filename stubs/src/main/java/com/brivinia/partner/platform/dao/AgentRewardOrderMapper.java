// Stand-in for the maker's platform data library: MyBatis mapper of table agent_reward_order (statements in mapper/AgentRewardOrderMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentRewardOrder;
import com.brivinia.partner.platform.model.AgentRewardOrderCriteria;
import java.util.List;

public interface AgentRewardOrderMapper {
    int insertSelective(AgentRewardOrder record);

    List<AgentRewardOrder> selectByExample(AgentRewardOrderCriteria example);

    int updateByPrimaryKeySelective(AgentRewardOrder record);
    AgentRewardOrder selectByPrimaryKey(Long id);
}
