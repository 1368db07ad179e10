// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_authorization_thaw.
package com.brivitra.partner.platform.model;

public class InOrderAuthorizationThawExample extends PartnerExample<InOrderAuthorizationThawExample.Criteria> {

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

        public Criteria andThawOutOperationNumberEqualTo(String value) {
            addCriterion("thaw_out_operation_number =", value, "thawOutOperationNumber");
            return this;
        }
    }
}
