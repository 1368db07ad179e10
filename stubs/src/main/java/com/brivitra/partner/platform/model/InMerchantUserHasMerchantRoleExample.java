// Stand-in for the maker's platform data library: MyBatis criteria for table in_merchant_user_has_merchant_role.
package com.brivitra.partner.platform.model;

public class InMerchantUserHasMerchantRoleExample extends PartnerExample<InMerchantUserHasMerchantRoleExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andMerchantUserIdEqualTo(Long value) {
            addCriterion("merchant_user_id =", value, "merchantUserId");
            return this;
        }
    }
}
