// Stand-in for the maker's platform data library: query conditions on table agent_order_la_cara_pay.
package com.brivinia.partner.platform.model;

public class AgentOrderLaCaraPayCriteria extends BaseCriteria<AgentOrderLaCaraPayCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andOrderIdEqualTo(Long value) {
            return add("`order_id` =", value, "orderId");
        }
    }
}
