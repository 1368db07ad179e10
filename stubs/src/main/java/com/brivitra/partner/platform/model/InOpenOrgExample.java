// Stand-in for the maker's platform data library: MyBatis criteria for table in_open_org.
package com.brivitra.partner.platform.model;

public class InOpenOrgExample extends PartnerExample<InOpenOrgExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andOrgIdEqualTo(String value) {
            addCriterion("org_id =", value, "orgId");
            return this;
        }
    }
}
