// Stand-in for the maker's platform data library: MyBatis criteria for table in_pay_merchant_channel.
package com.brivitra.partner.platform.model;

public class InPayMerchantChannelExample extends PartnerExample<InPayMerchantChannelExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andAliUserIdEqualTo(String value) {
            addCriterion("ali_user_id =", value, "aliUserId");
            return this;
        }

        public Criteria andAppIdEqualTo(String value) {
            addCriterion("app_id =", value, "appId");
            return this;
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }

        public Criteria andPayChannelIdEqualTo(Integer value) {
            addCriterion("pay_channel_id =", value, "payChannelId");
            return this;
        }

        public Criteria andPayEntryEqualTo(Byte value) {
            addCriterion("pay_entry =", value, "payEntry");
            return this;
        }
    }
}
