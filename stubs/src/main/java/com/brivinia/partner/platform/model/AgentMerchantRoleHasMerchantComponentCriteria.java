// Stand-in for the maker's platform data library: query conditions on table agent_merchant_role_has_merchant_component.
package com.brivinia.partner.platform.model;

public class AgentMerchantRoleHasMerchantComponentCriteria extends BaseCriteria<AgentMerchantRoleHasMerchantComponentCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andMerchantComponentIdEqualTo(Long value) {
            return add("`merchant_component_id` =", value, "merchantComponentId");
        }

        public Criteria andMerchantRoleIdEqualTo(Long value) {
            return add("`merchant_role_id` =", value, "merchantRoleId");
        }
    }
}
