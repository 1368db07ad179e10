// Stand-in for the maker's platform data library: MyBatis criteria for table in_component.
package com.brivitra.partner.platform.model;

public class InComponentExample extends PartnerExample<InComponentExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andPlatEqualTo(Integer value) {
            addCriterion("plat =", value, "plat");
            return this;
        }

        public Criteria andTypeEqualTo(String value) {
            addCriterion("type =", value, "type");
            return this;
        }
    }
}
