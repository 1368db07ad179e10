// Stand-in for the maker's platform data library: MyBatis mapper of table agent_merchant_user_has_merchant_role (statements in mapper/AgentMerchantUserHasMerchantRoleMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantUserHasMerchantRoleCriteria;
import com.brivinia.partner.platform.model.AgentMerchantUserHasMerchantRoleKey;
import org.apache.ibatis.annotations.Param;

public interface AgentMerchantUserHasMerchantRoleMapper {
    int insertSelective(AgentMerchantUserHasMerchantRoleKey record);

    int updateByExampleSelective(@Param("record") AgentMerchantUserHasMerchantRoleKey record, @Param("example") AgentMerchantUserHasMerchantRoleCriteria example);
}
