// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_refund.
package com.brivitra.partner.platform.model;

import java.util.Date;
import java.util.List;

public class InOrderRefundExample extends PartnerExample<InOrderRefundExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andCreateTimeBetween(Date value1, Date value2) {
            addCriterion("create_time between", value1, value2, "createTime");
            return this;
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }

        public Criteria andMerchantUserIdEqualTo(Long value) {
            addCriterion("merchant_user_id =", value, "merchantUserId");
            return this;
        }

        public Criteria andOrderIdEqualTo(Long value) {
            addCriterion("order_id =", value, "orderId");
            return this;
        }

        public Criteria andRefundOrderNumberEqualTo(String value) {
            addCriterion("refund_order_number =", value, "refundOrderNumber");
            return this;
        }

        public Criteria andStatusEqualTo(Byte value) {
            addCriterion("status =", value, "status");
            return this;
        }

        public Criteria andStatusIn(List<Byte> values) {
            addCriterion("status in", values, "status");
            return this;
        }

        public Criteria andStoreIdEqualTo(Long value) {
            addCriterion("store_id =", value, "storeId");
            return this;
        }
    }
}
