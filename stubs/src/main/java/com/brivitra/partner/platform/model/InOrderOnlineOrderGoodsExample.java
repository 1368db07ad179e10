// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_online_order_goods.
package com.brivitra.partner.platform.model;

public class InOrderOnlineOrderGoodsExample extends PartnerExample<InOrderOnlineOrderGoodsExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andAddTimesEqualTo(Integer value) {
            addCriterion("add_times =", value, "addTimes");
            return this;
        }

        public Criteria andOrderIdEqualTo(Long value) {
            addCriterion("order_id =", value, "orderId");
            return this;
        }
    }
}
