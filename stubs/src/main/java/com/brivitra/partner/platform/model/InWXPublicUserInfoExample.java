// Stand-in for the maker's platform data library: MyBatis criteria for table in_wx_public_user_info.
package com.brivitra.partner.platform.model;

public class InWXPublicUserInfoExample extends PartnerExample<InWXPublicUserInfoExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andAuthorizerAppidEqualTo(String value) {
            addCriterion("authorizer_appid =", value, "authorizerAppid");
            return this;
        }

        public Criteria andIdEqualTo(Long value) {
            addCriterion("id =", value, "id");
            return this;
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }

        public Criteria andPIdEqualTo(Long value) {
            addCriterion("p_id =", value, "PId");
            return this;
        }

        public Criteria andStateEqualTo(String value) {
            addCriterion("state =", value, "state");
            return this;
        }
    }
}
