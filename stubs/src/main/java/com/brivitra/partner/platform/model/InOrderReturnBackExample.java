// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_return_back.
package com.brivitra.partner.platform.model;

public class InOrderReturnBackExample extends PartnerExample<InOrderReturnBackExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andOrderIdEqualTo(Long value) {
            addCriterion("order_id =", value, "orderId");
            return this;
        }
    }
}
