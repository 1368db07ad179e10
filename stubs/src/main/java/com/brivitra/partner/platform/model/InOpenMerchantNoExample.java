// Stand-in for the maker's platform data library: MyBatis criteria for table in_open_merchant_no.
package com.brivitra.partner.platform.model;

public class InOpenMerchantNoExample extends PartnerExample<InOpenMerchantNoExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andOutMerchantNoEqualTo(String value) {
            addCriterion("out_merchant_no =", value, "outMerchantNo");
            return this;
        }
    }
}
