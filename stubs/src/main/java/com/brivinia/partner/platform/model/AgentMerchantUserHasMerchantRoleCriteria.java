// Stand-in for the maker's platform data library: query conditions on table agent_merchant_user_has_merchant_role.
package com.brivinia.partner.platform.model;

public class AgentMerchantUserHasMerchantRoleCriteria extends BaseCriteria<AgentMerchantUserHasMerchantRoleCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andMerchantUserIdEqualTo(Long value) {
            return add("`merchant_user_id` =", value, "merchantUserId");
        }
    }
}
