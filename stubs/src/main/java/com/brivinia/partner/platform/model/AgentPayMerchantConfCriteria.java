// Stand-in for the maker's platform data library: query conditions on table agent_pay_merchant_conf.
package com.brivinia.partner.platform.model;

public class AgentPayMerchantConfCriteria extends BaseCriteria<AgentPayMerchantConfCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return add("`merchant_id` =", value, "merchantId");
        }

        public Criteria andPayEntryEqualTo(Byte value) {
            return add("`pay_entry` =", value, "payEntry");
        }

        public Criteria andPayTypeEqualTo(Byte value) {
            return add("`pay_type` =", value, "payType");
        }
    }
}
