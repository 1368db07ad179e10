// Stand-in for the maker's platform data library: MyBatis criteria for table in_wx_pay_goods_tag.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InWXPayGoodsTagExample extends PartnerExample<InWXPayGoodsTagExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andEndTimeGreaterThanOrEqualTo(Date value) {
            addCriterion("end_time >=", value, "endTime");
            return this;
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }

        public Criteria andStartTimeLessThanOrEqualTo(Date value) {
            addCriterion("start_time <=", value, "startTime");
            return this;
        }
    }
}
