// Stand-in for the maker's platform data library: query conditions on table agent_product.
package com.brivinia.partner.platform.model;

public class AgentProductCriteria extends BaseCriteria<AgentProductCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andNameEqualTo(String value) {
            return add("`name` =", value, "name");
        }
    }
}
