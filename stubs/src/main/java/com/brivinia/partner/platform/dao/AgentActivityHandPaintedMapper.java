// Stand-in for the maker's platform data library: MyBatis mapper of table agent_activity_hand_painted (statements in mapper/AgentActivityHandPaintedMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentActivityHandPainted;

public interface AgentActivityHandPaintedMapper {
    int insertSelective(AgentActivityHandPainted record);
}
