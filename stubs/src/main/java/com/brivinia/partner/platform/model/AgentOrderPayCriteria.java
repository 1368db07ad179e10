// Stand-in for the maker's platform data library: query conditions on table agent_order_pay.
package com.brivinia.partner.platform.model;

public class AgentOrderPayCriteria extends BaseCriteria<AgentOrderPayCriteria.Criteria> {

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

        public Criteria andOrderNumberEqualTo(String value) {
            return add("`order_number` =", value, "orderNumber");
        }
    }
}
