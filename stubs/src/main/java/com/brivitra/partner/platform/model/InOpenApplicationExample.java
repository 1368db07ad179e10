// Stand-in for the maker's platform data library: MyBatis criteria for table in_open_application.
package com.brivitra.partner.platform.model;

public class InOpenApplicationExample extends PartnerExample<InOpenApplicationExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andAppIdEqualTo(String value) {
            addCriterion("app_id =", value, "appId");
            return this;
        }
    }
}
