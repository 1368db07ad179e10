// Stand-in for the maker's platform data library: MyBatis criteria for table in_client_token.
package com.brivitra.partner.platform.model;

public class InClientTokenExample extends PartnerExample<InClientTokenExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andCidEqualTo(String value) {
            addCriterion("cid =", value, "cid");
            return this;
        }

        public Criteria andMacCodeEqualTo(String value) {
            addCriterion("mac_code =", value, "macCode");
            return this;
        }

        public Criteria andMerchantUserIdEqualTo(Long value) {
            addCriterion("merchant_user_id =", value, "merchantUserId");
            return this;
        }
    }
}
