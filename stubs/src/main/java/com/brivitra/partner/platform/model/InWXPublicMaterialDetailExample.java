// Stand-in for the maker's platform data library: MyBatis criteria for table in_wx_public_material_detail.
package com.brivitra.partner.platform.model;

public class InWXPublicMaterialDetailExample extends PartnerExample<InWXPublicMaterialDetailExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andMediaIdEqualTo(String value) {
            addCriterion("media_id =", value, "mediaId");
            return this;
        }

        public Criteria andThumbMediaIdEqualTo(String value) {
            addCriterion("thumb_media_id =", value, "thumbMediaId");
            return this;
        }

        public Criteria andTitleEqualTo(String value) {
            addCriterion("title =", value, "title");
            return this;
        }
    }
}
