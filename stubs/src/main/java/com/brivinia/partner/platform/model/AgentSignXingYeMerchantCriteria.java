// Stand-in for the maker's platform data library: query conditions on table agent_sign_xing_ye_merchant.
package com.brivinia.partner.platform.model;

public class AgentSignXingYeMerchantCriteria extends BaseCriteria<AgentSignXingYeMerchantCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return add("`merchant_id` =", value, "merchantId");
        }

        public Criteria andPayChannelIdEqualTo(Long value) {
            return add("`pay_channel_id` =", value, "payChannelId");
        }
    }
}
