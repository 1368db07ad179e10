// Stand-in for the maker's platform data library: MyBatis criteria for table in_wx_refresh_access_token.
package com.brivitra.partner.platform.model;

public class InWXRefreshAccessTokenExample extends PartnerExample<InWXRefreshAccessTokenExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andPublicUserIdEqualTo(Long value) {
            addCriterion("public_user_id =", value, "publicUserId");
            return this;
        }
    }
}
