// Stand-in for the maker's platform data library: MyBatis criteria for table in_product_audit_msg.
package com.brivitra.partner.platform.model;

public class InProductAuditMsgExample extends PartnerExample<InProductAuditMsgExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }

        public Criteria andProductAuditIdEqualTo(Long value) {
            addCriterion("product_audit_id =", value, "productAuditId");
            return this;
        }
    }
}
