// Stand-in for the maker's platform data library: MyBatis criteria for table in_gas_station_signin.
package com.brivitra.partner.platform.model;

public class InGasStationSigninExample extends PartnerExample<InGasStationSigninExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }

        public Criteria andStoreUserIdEqualTo(Long value) {
            addCriterion("store_user_id =", value, "storeUserId");
            return this;
        }
    }
}
