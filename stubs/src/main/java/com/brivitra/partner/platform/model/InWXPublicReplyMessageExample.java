// Stand-in for the maker's platform data library: MyBatis criteria for table in_wx_public_reply_message.
package com.brivitra.partner.platform.model;

public class InWXPublicReplyMessageExample extends PartnerExample<InWXPublicReplyMessageExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andIsInUseEqualTo(String value) {
            addCriterion("is_in_use =", value, "isInUse");
            return this;
        }

        public Criteria andMerchantIdEqualTo(Long value) {
            addCriterion("merchant_id =", value, "merchantId");
            return this;
        }

        public Criteria andPublicUserIdEqualTo(Long value) {
            addCriterion("public_user_id =", value, "publicUserId");
            return this;
        }
    }
}
