// Stand-in for the maker's platform data library: MyBatis criteria for table in_discount_card.
package com.brivitra.partner.platform.model;

public class InDiscountCardExample extends PartnerExample<InDiscountCardExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andDiscountNumberEqualTo(String value) {
            addCriterion("discount_number =", value, "discountNumber");
            return this;
        }
    }
}
