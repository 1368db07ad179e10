// Stand-in for the maker's platform data library: MyBatis mapper of table agent_discount_card (statements in mapper/AgentDiscountCardMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentDiscountCardWithBLOBs;

public interface AgentDiscountCardMapper {
    int insertSelective(AgentDiscountCardWithBLOBs record);

    AgentDiscountCardWithBLOBs selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentDiscountCardWithBLOBs record);
}
