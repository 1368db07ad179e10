// Stand-in for the maker's platform data library: MyBatis criteria for table in_chinaums_device.
package com.brivitra.partner.platform.model;

public class InChinaumsDeviceExample extends PartnerExample<InChinaumsDeviceExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andDeviceCodeEqualTo(String value) {
            addCriterion("device_code =", value, "deviceCode");
            return this;
        }
    }
}
