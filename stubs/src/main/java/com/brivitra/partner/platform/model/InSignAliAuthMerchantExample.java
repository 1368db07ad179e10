// Stand-in for the maker's platform data library: MyBatis criteria for table in_sign_ali_auth_merchant.
package com.brivitra.partner.platform.model;

public class InSignAliAuthMerchantExample extends PartnerExample<InSignAliAuthMerchantExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andFreezeIdEqualTo(Long value) {
            addCriterion("freeze_id =", value, "freezeId");
            return this;
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }

        public Criteria andMerchantNumEqualTo(String value) {
            addCriterion("merchant_num =", value, "merchantNum");
            return this;
        }
    }
}
