// Stand-in for the maker's platform data library: query conditions on table agent_wx_public_user_info.
package com.brivinia.partner.platform.model;

public class AgentWXPublicUserInfoCriteria extends BaseCriteria<AgentWXPublicUserInfoCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andAuthorizerAppidEqualTo(String value) {
            return add("`authorizer_appid` =", value, "authorizerAppid");
        }

        public Criteria andIdEqualTo(Long value) {
            return add("`id` =", value, "id");
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            return add("`merchant_id` =", value, "merchantId");
        }

        public Criteria andStateEqualTo(String value) {
            return add("`state` =", value, "state");
        }
    }
}
