// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_online_cart_item.
package com.brivitra.partner.platform.model;

public class InOrderOnlineCartItemExample extends PartnerExample<InOrderOnlineCartItemExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andCartIdEqualTo(Long value) {
            addCriterion("cart_id =", value, "cartId");
            return this;
        }
    }
}
