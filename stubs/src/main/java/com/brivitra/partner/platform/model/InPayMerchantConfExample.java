// Stand-in for the maker's platform data library: MyBatis criteria for table in_pay_merchant_conf.
package com.brivitra.partner.platform.model;

public class InPayMerchantConfExample extends PartnerExample<InPayMerchantConfExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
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

        public Criteria andPayTypeEqualTo(Byte value) {
            addCriterion("pay_type =", value, "payType");
            return this;
        }
    }
}
