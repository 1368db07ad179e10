// Stand-in for the maker's platform data library: MyBatis criteria for table in_merchant_register_return_backr.
package com.brivitra.partner.platform.model;

public class InMerchantRegisterReturnBackrExample extends PartnerExample<InMerchantRegisterReturnBackrExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andMerchantRegisterIdEqualTo(Long value) {
            addCriterion("merchant_register_id =", value, "merchantRegisterId");
            return this;
        }
    }
}
