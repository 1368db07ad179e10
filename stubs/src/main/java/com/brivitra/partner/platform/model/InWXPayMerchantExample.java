// Stand-in for the maker's platform data library: MyBatis criteria for table in_wx_pay_merchant.
package com.brivitra.partner.platform.model;

public class InWXPayMerchantExample extends PartnerExample<InWXPayMerchantExample.Criteria> {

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
