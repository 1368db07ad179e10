// Stand-in for the maker's platform data library: MyBatis criteria for table in_ali_pay_merchant.
package com.brivitra.partner.platform.model;

public class InAliPayMerchantExample extends PartnerExample<InAliPayMerchantExample.Criteria> {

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
