// Stand-in for the maker's platform data library: MyBatis mapper of table agent_pay_merchant_conf (statements in mapper/AgentPayMerchantConfMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentPayMerchantConf;
import com.brivinia.partner.platform.model.AgentPayMerchantConfCriteria;
import java.util.List;

public interface AgentPayMerchantConfMapper {
    List<AgentPayMerchantConf> selectByExample(AgentPayMerchantConfCriteria example);
}
