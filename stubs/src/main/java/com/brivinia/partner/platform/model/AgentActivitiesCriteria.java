// Stand-in for the maker's platform data library: query conditions on table agent_activities.
package com.brivinia.partner.platform.model;

public class AgentActivitiesCriteria extends BaseCriteria<AgentActivitiesCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andIdEqualTo(Long value) {
            return add("`id` =", value, "id");
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            return add("`merchant_id` =", value, "merchantId");
        }
    }
}
