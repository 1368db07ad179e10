// Stand-in for the maker's platform data library: MyBatis criteria for table in_merchant_user.
package com.brivitra.partner.platform.model;

public class InMerchantUserExample extends PartnerExample<InMerchantUserExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andEnableEqualTo(Byte value) {
            addCriterion("enable =", value, "enable");
            return this;
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }

        public Criteria andOpenidEqualTo(String value) {
            addCriterion("openid =", value, "openid");
            return this;
        }

        public Criteria andPasswordEqualTo(String value) {
            addCriterion("password =", value, "password");
            return this;
        }

        public Criteria andStoreUserIdEqualTo(Long value) {
            addCriterion("store_user_id =", value, "storeUserId");
            return this;
        }

        public Criteria andStoreUserIdIsNull() {
            addCriterion("store_user_id is null");
            return this;
        }

        public Criteria andUsernameEqualTo(String value) {
            addCriterion("username =", value, "username");
            return this;
        }
    }
}
