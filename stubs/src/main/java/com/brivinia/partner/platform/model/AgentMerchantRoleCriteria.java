// Stand-in for the maker's platform data library: query conditions on table agent_merchant_role.
package com.brivinia.partner.platform.model;

public class AgentMerchantRoleCriteria extends BaseCriteria<AgentMerchantRoleCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andCodeEqualTo(String value) {
            return add("`code` =", value, "code");
        }
    }
}
