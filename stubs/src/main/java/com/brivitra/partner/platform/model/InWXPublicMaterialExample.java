// Stand-in for the maker's platform data library: MyBatis criteria for table in_wx_public_material.
package com.brivitra.partner.platform.model;

public class InWXPublicMaterialExample extends PartnerExample<InWXPublicMaterialExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andIsUpdateEqualTo(String value) {
            addCriterion("is_update =", value, "isUpdate");
            return this;
        }

        public Criteria andMediaIdEqualTo(String value) {
            addCriterion("media_id =", value, "mediaId");
            return this;
        }

        public Criteria andPublicUserIdEqualTo(Long value) {
            addCriterion("public_user_id =", value, "publicUserId");
            return this;
        }
    }
}
