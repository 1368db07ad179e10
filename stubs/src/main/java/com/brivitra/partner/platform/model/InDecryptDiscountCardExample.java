// Stand-in for the maker's platform data library: MyBatis criteria for table in_decrypt_discount_card.
package com.brivitra.partner.platform.model;

public class InDecryptDiscountCardExample extends PartnerExample<InDecryptDiscountCardExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andDiscountNumberEqualTo(String value) {
            addCriterion("discount_number =", value, "discountNumber");
            return this;
        }

        public Criteria andOrderNumberEqualTo(String value) {
            addCriterion("order_number =", value, "orderNumber");
            return this;
        }
    }
}
