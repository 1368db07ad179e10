// Stand-in for the maker's platform data library: MyBatis criteria for table in_wx_public_menu.
package com.brivitra.partner.platform.model;

public class InWXPublicMenuExample extends PartnerExample<InWXPublicMenuExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andPIdEqualTo(Long value) {
            addCriterion("p_id =", value, "pId");
            return this;
        }

        public Criteria andPublicUserIdEqualTo(Long value) {
            addCriterion("public_user_id =", value, "publicUserId");
            return this;
        }
    }
}
