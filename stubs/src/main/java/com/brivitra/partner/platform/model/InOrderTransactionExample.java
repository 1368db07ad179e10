// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_transaction.
package com.brivitra.partner.platform.model;

public class InOrderTransactionExample extends PartnerExample<InOrderTransactionExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andOrderIdEqualTo(Long value) {
            addCriterion("order_id =", value, "orderId");
            return this;
        }

        public Criteria andTypeEqualTo(Byte value) {
            addCriterion("type =", value, "type");
            return this;
        }
    }
}
