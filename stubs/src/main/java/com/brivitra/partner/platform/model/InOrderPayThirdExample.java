// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_pay_third.
package com.brivitra.partner.platform.model;

public class InOrderPayThirdExample extends PartnerExample<InOrderPayThirdExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andOrderIdEqualTo(Long value) {
            addCriterion("order_id =", value, "orderId");
            return this;
        }

        public Criteria andOutTradeNoEqualTo(String value) {
            addCriterion("out_trade_no =", value, "outTradeNo");
            return this;
        }
    }
}
