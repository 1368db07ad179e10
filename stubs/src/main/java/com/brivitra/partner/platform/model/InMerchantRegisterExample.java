// Stand-in for the maker's platform data library: MyBatis criteria for table in_merchant_register.
package com.brivitra.partner.platform.model;

public class InMerchantRegisterExample extends PartnerExample<InMerchantRegisterExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andMerchantNoEqualTo(String value) {
            addCriterion("merchant_no =", value, "merchantNo");
            return this;
        }

        public Criteria andOutMerchantNoEqualTo(String value) {
            addCriterion("out_merchant_no =", value, "outMerchantNo");
            return this;
        }

        public Criteria andRegisterTokenEqualTo(String value) {
            addCriterion("register_token =", value, "registerToken");
            return this;
        }
    }
}
