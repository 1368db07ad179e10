// Stand-in for the maker's platform data library: MyBatis criteria for table in_gas_station_change_shifts_record.
package com.brivitra.partner.platform.model;

public class InGasStationChangeShiftsRecordExample extends PartnerExample<InGasStationChangeShiftsRecordExample.Criteria> {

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
