// Stand-in for the maker's platform data library: MyBatis mapper of table agent_decrypt_discount_card (statements in mapper/AgentDecryptDiscountCardMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentDecryptDiscountCardWithBLOBs;

public interface AgentDecryptDiscountCardMapper {
    int insertSelective(AgentDecryptDiscountCardWithBLOBs record);
}
