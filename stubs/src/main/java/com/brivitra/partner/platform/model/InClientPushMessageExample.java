// Stand-in for the maker's platform data library: MyBatis criteria for table in_client_push_message.
package com.brivitra.partner.platform.model;

public class InClientPushMessageExample extends PartnerExample<InClientPushMessageExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andDeviceTokenEqualTo(String value) {
            addCriterion("device_token =", value, "deviceToken");
            return this;
        }

        public Criteria andMerchantUserIdEqualTo(Long value) {
            addCriterion("merchant_user_id =", value, "merchantUserId");
            return this;
        }

        public Criteria andXidEqualTo(String value) {
            addCriterion("xid =", value, "xid");
            return this;
        }
    }
}
