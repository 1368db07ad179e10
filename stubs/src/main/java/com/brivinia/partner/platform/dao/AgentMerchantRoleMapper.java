// Stand-in for the maker's platform data library: MyBatis mapper of table agent_merchant_role (statements in mapper/AgentMerchantRoleMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantRole;
import com.brivinia.partner.platform.model.AgentMerchantRoleCriteria;
import java.util.List;

public interface AgentMerchantRoleMapper {
    int insertSelective(AgentMerchantRole record);

    List<AgentMerchantRole> selectByExample(AgentMerchantRoleCriteria example);
}
