// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_lbf_poly_pay.
package com.brivitra.partner.platform.model;

public class InOrderLBFPolyPayExample extends PartnerExample<InOrderLBFPolyPayExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andOrderIdEqualTo(Long value) {
            addCriterion("order_id =", value, "orderId");
            return this;
        }

        public Criteria andOrderNumEqualTo(String value) {
            addCriterion("order_num =", value, "orderNum");
            return this;
        }
    }
}
