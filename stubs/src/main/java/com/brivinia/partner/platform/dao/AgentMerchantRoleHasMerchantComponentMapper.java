// Stand-in for the maker's platform data library: MyBatis mapper of table agent_merchant_role_has_merchant_component (statements in mapper/AgentMerchantRoleHasMerchantComponentMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantRoleHasMerchantComponentCriteria;
import com.brivinia.partner.platform.model.AgentMerchantRoleHasMerchantComponentKey;
import java.util.List;

public interface AgentMerchantRoleHasMerchantComponentMapper {
    int insertSelective(AgentMerchantRoleHasMerchantComponentKey record);

    List<AgentMerchantRoleHasMerchantComponentKey> selectByExample(AgentMerchantRoleHasMerchantComponentCriteria example);
}
