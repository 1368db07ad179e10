// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_wx_pay.
package com.brivitra.partner.platform.model;

public class InOrderWXPayExample extends PartnerExample<InOrderWXPayExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }

        public Criteria andOrderIdEqualTo(Long value) {
            addCriterion("order_id =", value, "orderId");
            return this;
        }
    }
}
