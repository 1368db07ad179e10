// Stand-in for the maker's platform data library: MyBatis mapper of table agent_wx_pay_merchant (statements in mapper/AgentWXPayMerchantMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentWXPayMerchant;
import com.brivinia.partner.platform.model.AgentWXPayMerchantCriteria;
import java.util.List;

public interface AgentWXPayMerchantMapper {
    List<AgentWXPayMerchant> selectByExample(AgentWXPayMerchantCriteria example);
}
