// Stand-in for the maker's platform data library: query conditions on table agent_sign_la_cara.
package com.brivinia.partner.platform.model;

public class AgentSignLaCaraCriteria extends BaseCriteria<AgentSignLaCaraCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return add("`merchant_id` =", value, "merchantId");
        }

        public Criteria andPayChannelIdEqualTo(Integer value) {
            return add("`pay_channel_id` =", value, "payChannelId");
        }
    }
}
