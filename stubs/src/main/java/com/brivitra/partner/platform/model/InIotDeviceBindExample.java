// Stand-in for the maker's platform data library: MyBatis criteria for table in_iot_device_bind.
package com.brivitra.partner.platform.model;

public class InIotDeviceBindExample extends PartnerExample<InIotDeviceBindExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andIsBindedEqualTo(Byte value) {
            addCriterion("is_binded =", value, "isBinded");
            return this;
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }
    }
}
