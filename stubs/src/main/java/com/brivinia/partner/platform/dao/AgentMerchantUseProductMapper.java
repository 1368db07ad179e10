// Stand-in for the maker's platform data library: MyBatis mapper of table agent_merchant_use_product (statements in mapper/AgentMerchantUseProductMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantUseProduct;
import com.brivinia.partner.platform.model.AgentMerchantUseProductCriteria;
import java.util.List;

public interface AgentMerchantUseProductMapper {
    List<AgentMerchantUseProduct> selectByExample(AgentMerchantUseProductCriteria example);
}
