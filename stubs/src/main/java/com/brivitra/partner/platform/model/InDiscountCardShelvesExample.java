// Stand-in for the maker's platform data library: MyBatis criteria for table in_discount_card_shelves.
package com.brivitra.partner.platform.model;

public class InDiscountCardShelvesExample extends PartnerExample<InDiscountCardShelvesExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }

        public Criteria andPublicUserIdEqualTo(Long value) {
            addCriterion("public_user_id =", value, "publicUserId");
            return this;
        }
    }
}
