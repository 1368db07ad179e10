// Stand-in for the maker's platform data library: MyBatis criteria for table in_audio.
package com.brivitra.partner.platform.model;

public class InAudioExample extends PartnerExample<InAudioExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andDeviceNumEqualTo(String value) {
            addCriterion("device_num =", value, "deviceNum");
            return this;
        }
    }
}
