// Stand-in for the maker's platform data library: MyBatis criteria for table in_bestpay_merchant_mode_config.
package com.brivitra.partner.platform.model;

public class InBestpayMerchantModeConfigExample extends PartnerExample<InBestpayMerchantModeConfigExample.Criteria> {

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
