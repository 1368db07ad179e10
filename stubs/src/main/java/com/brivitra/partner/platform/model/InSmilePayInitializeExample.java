// Stand-in for the maker's platform data library: MyBatis criteria for table in_smile_pay_initialize.
package com.brivitra.partner.platform.model;

public class InSmilePayInitializeExample extends PartnerExample<InSmilePayInitializeExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andOrderAuthorizationPayIdEqualTo(Long value) {
            addCriterion("order_authorization_pay_id =", value, "orderAuthorizationPayId");
            return this;
        }

        public Criteria andOrderIdEqualTo(Long value) {
            addCriterion("order_id =", value, "orderId");
            return this;
        }
    }
}
