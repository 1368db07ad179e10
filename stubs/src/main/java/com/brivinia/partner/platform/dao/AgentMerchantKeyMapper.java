// Stand-in for the maker's platform data library: MyBatis mapper of table agent_merchant_key (statements in mapper/AgentMerchantKeyMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantKey;
import com.brivinia.partner.platform.model.AgentMerchantKeyCriteria;
import java.util.List;

public interface AgentMerchantKeyMapper {
    int insertSelective(AgentMerchantKey record);

    List<AgentMerchantKey> selectByExample(AgentMerchantKeyCriteria example);

    int updateByPrimaryKey(AgentMerchantKey record);
}
