// Stand-in for the maker's platform data library: query conditions on table agent_product_audit.
package com.brivinia.partner.platform.model;

public class AgentProductAuditCriteria extends BaseCriteria<AgentProductAuditCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andMerchantIdEqualTo(Long value) {
            return add("`merchant_id` =", value, "merchantId");
        }

        public Criteria andProductIdEqualTo(Long value) {
            return add("`product_id` =", value, "productId");
        }

        public Criteria andStatusEqualTo(Byte value) {
            return add("`status` =", value, "status");
        }
    }
}
