// Stand-in for the maker's platform data library: MyBatis criteria for table in_gas_station_signin_record.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InGasStationSigninRecordExample extends PartnerExample<InGasStationSigninRecordExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andEndTimeIsNull() {
            addCriterion("end_time is null");
            return this;
        }

        public Criteria andSigninIdEqualTo(Long value) {
            addCriterion("signin_id =", value, "signinId");
            return this;
        }
    }
}
