// Stand-in for the maker's platform data library: MyBatis criteria for table in_order_pay.
package com.brivitra.partner.platform.model;

import java.util.Date;

public class InOrderPayExample extends PartnerExample<InOrderPayExample.Criteria> {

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

        public Criteria andPayEntryEqualTo(Byte value) {
            addCriterion("pay_entry =", value, "payEntry");
            return this;
        }

        public Criteria andStatusEqualTo(Byte value) {
            addCriterion("status =", value, "status");
            return this;
        }
    }
}
