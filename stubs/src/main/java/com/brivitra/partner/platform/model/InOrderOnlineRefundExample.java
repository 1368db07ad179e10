// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_online_refund.
package com.brivitra.partner.platform.model;

public class InOrderOnlineRefundExample extends PartnerExample<InOrderOnlineRefundExample.Criteria> {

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
