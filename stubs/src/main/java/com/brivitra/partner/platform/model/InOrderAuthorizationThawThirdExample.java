// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_authorization_thaw_third.
package com.brivitra.partner.platform.model;

public class InOrderAuthorizationThawThirdExample extends PartnerExample<InOrderAuthorizationThawThirdExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andOrderAuthorizationThawIdEqualTo(Long value) {
            addCriterion("order_authorization_thaw_id =", value, "orderAuthorizationThawId");
            return this;
        }

        public Criteria andOutTradeNoEqualTo(String value) {
            addCriterion("out_trade_no =", value, "outTradeNo");
            return this;
        }
    }
}
