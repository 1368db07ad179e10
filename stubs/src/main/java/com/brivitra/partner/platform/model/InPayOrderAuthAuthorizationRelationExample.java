// Stand-in for the maker's platform data library: MyBatis criteria for table in_pay_order_auth_authorization_relation.
package com.brivitra.partner.platform.model;

public class InPayOrderAuthAuthorizationRelationExample extends PartnerExample<InPayOrderAuthAuthorizationRelationExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andOrderAuthorizationPayIdEqualTo(Long value) {
            addCriterion("order_authorization_pay_id =", value, "orderAuthorizationPayId");
            return this;
        }

        public Criteria andPayOrderIdEqualTo(Long value) {
            addCriterion("pay_order_id =", value, "payOrderId");
            return this;
        }
    }
}
