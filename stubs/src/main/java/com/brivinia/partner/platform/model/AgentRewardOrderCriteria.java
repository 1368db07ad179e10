// Stand-in for the maker's platform data library: query conditions on table agent_reward_order.
package com.brivinia.partner.platform.model;

public class AgentRewardOrderCriteria extends BaseCriteria<AgentRewardOrderCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andOrderNumberEqualTo(String value) {
            return add("`order_number` =", value, "orderNumber");
        }
    }
}
