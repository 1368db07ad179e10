// Stand-in for the maker's platform data library: query conditions on table agent_ali_pay_merchant.
package com.brivinia.partner.platform.model;

public class AgentAliPayMerchantCriteria extends BaseCriteria<AgentAliPayMerchantCriteria.Criteria> {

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

        public Criteria andStatusEqualTo(Byte value) {
            return add("`status` =", value, "status");
        }
    }
}
