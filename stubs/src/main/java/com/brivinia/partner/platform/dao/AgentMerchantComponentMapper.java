// Stand-in for the maker's platform data library: MyBatis mapper of table agent_merchant_component (statements in mapper/AgentMerchantComponentMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantComponent;
import com.brivinia.partner.platform.model.AgentMerchantComponentCriteria;
import java.util.List;

public interface AgentMerchantComponentMapper {
    int insertSelective(AgentMerchantComponent record);

    List<AgentMerchantComponent> selectByExample(AgentMerchantComponentCriteria example);
}
