// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_authorization_pay.
package com.brivitra.partner.platform.model;

public class InOrderAuthorizationPayExample extends PartnerExample<InOrderAuthorizationPayExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andFreezeOutOperationNumberEqualTo(String value) {
            addCriterion("freeze_out_operation_number =", value, "freezeOutOperationNumber");
            return this;
        }

        public Criteria andOrderIdEqualTo(Long value) {
            addCriterion("order_id =", value, "orderId");
            return this;
        }

        public Criteria andOutAuthOrderNumberEqualTo(String value) {
            addCriterion("out_auth_order_number =", value, "outAuthOrderNumber");
            return this;
        }
    }
}
