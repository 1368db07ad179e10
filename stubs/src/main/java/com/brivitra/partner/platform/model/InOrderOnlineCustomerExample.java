// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_online_customer.
package com.brivitra.partner.platform.model;

public class InOrderOnlineCustomerExample extends PartnerExample<InOrderOnlineCustomerExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andOpenidEqualTo(String value) {
            addCriterion("openid =", value, "openid");
            return this;
        }

        public Criteria andTableIdEqualTo(Long value) {
            addCriterion("table_id =", value, "tableId");
            return this;
        }
    }
}
