// Stand-in for the maker's platform data library: query conditions on table agent_wx_pay_merchant.
package com.brivinia.partner.platform.model;

public class AgentWXPayMerchantCriteria extends BaseCriteria<AgentWXPayMerchantCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return add("`merchant_id` =", value, "merchantId");
        }
    }
}
