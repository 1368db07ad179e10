// Stand-in for the maker's platform data library: MyBatis mapper of table agent_merchant_user (statements in mapper/AgentMerchantUserMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantUser;
import com.brivinia.partner.platform.model.AgentMerchantUserCriteria;
import java.util.List;

public interface AgentMerchantUserMapper {
    int insertSelective(AgentMerchantUser record);

    List<AgentMerchantUser> selectByExample(AgentMerchantUserCriteria example);

    AgentMerchantUser selectByPrimaryKey(Long id);

    int updateByPrimaryKeySelective(AgentMerchantUser record);
}
