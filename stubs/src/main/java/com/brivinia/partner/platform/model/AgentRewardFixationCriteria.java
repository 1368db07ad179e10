// Stand-in for the maker's platform data library: query conditions on table agent_reward_fixation.
package com.brivinia.partner.platform.model;

public class AgentRewardFixationCriteria extends BaseCriteria<AgentRewardFixationCriteria.Criteria> {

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
