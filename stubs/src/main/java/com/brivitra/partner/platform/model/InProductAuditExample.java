// Stand-in for the maker's platform data library: MyBatis criteria for table in_product_audit.
package com.brivitra.partner.platform.model;

public class InProductAuditExample extends PartnerExample<InProductAuditExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }

        public Criteria andProductIdEqualTo(Long value) {
            addCriterion("product_id =", value, "productId");
            return this;
        }
    }
}
