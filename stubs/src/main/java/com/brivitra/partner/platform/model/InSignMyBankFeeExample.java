// Stand-in for the maker's platform data library: MyBatis criteria for table in_sign_my_bank_fee.
package com.brivitra.partner.platform.model;

public class InSignMyBankFeeExample extends PartnerExample<InSignMyBankFeeExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }
    }
}
