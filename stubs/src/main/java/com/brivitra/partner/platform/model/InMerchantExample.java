// Stand-in for the maker's platform data library: MyBatis criteria for table in_merchant.
package com.brivitra.partner.platform.model;

public class InMerchantExample extends PartnerExample<InMerchantExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andAliUserIdEqualTo(String value) {
            addCriterion("ali_user_id =", value, "aliUserId");
            return this;
        }

        public Criteria andIdNotEqualTo(Long value) {
            addCriterion("id <>", value, "id");
            return this;
        }

        public Criteria andMobilePhoneEqualTo(String value) {
            addCriterion("mobile_phone =", value, "mobilePhone");
            return this;
        }

        public Criteria andNameEqualTo(String value) {
            addCriterion("name =", value, "name");
            return this;
        }

        public Criteria andSubMchIdEqualTo(String value) {
            addCriterion("sub_mch_id =", value, "subMchId");
            return this;
        }
    }
}
