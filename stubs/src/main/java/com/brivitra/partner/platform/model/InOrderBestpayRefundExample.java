// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_bestpay_refund.
package com.brivitra.partner.platform.model;

public class InOrderBestpayRefundExample extends PartnerExample<InOrderBestpayRefundExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andRefundReqNoEqualTo(String value) {
            addCriterion("refund_req_no =", value, "refundReqNo");
            return this;
        }
    }
}
