// Stand-in for the maker's platform data library: query conditions on table agent_merchant_component_menu_has_product.
package com.brivinia.partner.platform.model;

public class AgentMerchantComponentMenuHasProductCriteria extends BaseCriteria<AgentMerchantComponentMenuHasProductCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

    }
}
