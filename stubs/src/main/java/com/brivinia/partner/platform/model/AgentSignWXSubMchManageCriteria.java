// Stand-in for the maker's platform data library: query conditions on table agent_sign_wx_sub_mch_manage.
package com.brivinia.partner.platform.model;

public class AgentSignWXSubMchManageCriteria extends BaseCriteria<AgentSignWXSubMchManageCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return add("`merchant_id` =", value, "merchantId");
        }
    }
}
