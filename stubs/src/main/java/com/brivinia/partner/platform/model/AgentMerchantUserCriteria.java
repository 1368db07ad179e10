// Stand-in for the maker's platform data library: query conditions on table agent_merchant_user.
package com.brivinia.partner.platform.model;

public class AgentMerchantUserCriteria extends BaseCriteria<AgentMerchantUserCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andEditUsernameCountEqualTo(Integer value) {
            return add("`edit_username_count` =", value, "editUsernameCount");
        }

        public Criteria andIdEqualTo(Long value) {
            return add("`id` =", value, "id");
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            return add("`merchant_id` =", value, "merchantId");
        }

        public Criteria andOpenidEqualTo(String value) {
            return add("`openid` =", value, "openid");
        }

        public Criteria andPasswordEqualTo(String value) {
            return add("`password` =", value, "password");
        }

        public Criteria andStoreUserIdEqualTo(Long value) {
            return add("`store_user_id` =", value, "storeUserId");
        }

        public Criteria andUsernameEqualTo(String value) {
            return add("`username` =", value, "username");
        }
    }
}
