// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_online_store_config.
package com.brivitra.partner.platform.model;

public class InOrderOnlineStoreConfigExample extends PartnerExample<InOrderOnlineStoreConfigExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andStoreIdEqualTo(Long value) {
            addCriterion("store_id =", value, "storeId");
            return this;
        }
    }
}
