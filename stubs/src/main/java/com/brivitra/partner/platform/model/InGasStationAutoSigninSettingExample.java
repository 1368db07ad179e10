// Stand-in for the maker's platform data library: MyBatis criteria for table in_gas_station_auto_signin_setting.
package com.brivitra.partner.platform.model;

public class InGasStationAutoSigninSettingExample extends PartnerExample<InGasStationAutoSigninSettingExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }
    }
}
