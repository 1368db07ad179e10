// Stand-in for the maker's platform data library: query conditions on table agent_order_xing_ye_pay.
package com.brivinia.partner.platform.model;

public class AgentOrderXingYePayCriteria extends BaseCriteria<AgentOrderXingYePayCriteria.Criteria> {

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
