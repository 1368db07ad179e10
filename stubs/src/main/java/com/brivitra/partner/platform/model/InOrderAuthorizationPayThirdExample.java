// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_authorization_pay_third.
package com.brivitra.partner.platform.model;

public class InOrderAuthorizationPayThirdExample extends PartnerExample<InOrderAuthorizationPayThirdExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andOrderAuthorizationPayIdEqualTo(Long value) {
            addCriterion("order_authorization_pay_id =", value, "orderAuthorizationPayId");
            return this;
        }

        public Criteria andOutTradeNoEqualTo(String value) {
            addCriterion("out_trade_no =", value, "outTradeNo");
            return this;
        }
    }
}
