// Stand-in for the maker's platform data library: query conditions on table agent_la_cara_device.
package com.brivinia.partner.platform.model;

public class AgentLaCaraDeviceCriteria extends BaseCriteria<AgentLaCaraDeviceCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andDeviceCodeEqualTo(String value) {
            return add("`device_code` =", value, "deviceCode");
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            return add("`merchant_id` =", value, "merchantId");
        }

        public Criteria andSignLaCaraIdEqualTo(Long value) {
            return add("`sign_la_cara_id` =", value, "signLaCaraId");
        }
    }
}
