// Stand-in for the maker's platform data library: MyBatis mapper of table agent_sign_xing_ye_merchant (statements in mapper/AgentSignXingYeMerchantMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentSignXingYeMerchant;
import com.brivinia.partner.platform.model.AgentSignXingYeMerchantCriteria;
import java.util.List;

public interface AgentSignXingYeMerchantMapper {
    List<AgentSignXingYeMerchant> selectByExample(AgentSignXingYeMerchantCriteria example);
}
