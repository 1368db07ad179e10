// Stand-in for the maker's platform data library: MyBatis criteria for table in_ali_isv.
package com.brivitra.partner.platform.model;

public class InAliIsvExample extends PartnerExample<InAliIsvExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andAppidEqualTo(String value) {
            addCriterion("appid =", value, "appid");
            return this;
        }

        public Criteria andIdEqualTo(Long value) {
            addCriterion("id =", value, "id");
            return this;
        }
    }
}
