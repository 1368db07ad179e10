// Stand-in for the maker's platform data library: MyBatis mapper of table agent_merchant_component_menu_has_product (statements in mapper/AgentMerchantComponentMenuHasProductMapper.xml).
package com.brivinia.partner.platform.dao;

import com.brivinia.partner.platform.model.AgentMerchantComponentMenuHasProduct;
import com.brivinia.partner.platform.model.AgentMerchantComponentMenuHasProductCriteria;
import java.util.List;

public interface AgentMerchantComponentMenuHasProductMapper {
    List<AgentMerchantComponentMenuHasProduct> selectByExample(AgentMerchantComponentMenuHasProductCriteria example);
}
