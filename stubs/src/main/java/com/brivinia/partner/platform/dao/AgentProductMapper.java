// Stand-in for the maker's platform data library: MyBatis mapper of table agent_product (statements in mapper/AgentProductMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentProduct;
import com.brivinia.partner.platform.model.AgentProductCriteria;
import java.util.List;

public interface AgentProductMapper {
    int insertSelective(AgentProduct record);

    List<AgentProduct> selectByExample(AgentProductCriteria example);
}
