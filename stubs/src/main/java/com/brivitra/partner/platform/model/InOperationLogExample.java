// Stand-in for the maker's platform data library: MyBatis criteria for table in_operation_log.
package com.brivitra.partner.platform.model;

public class InOperationLogExample extends PartnerExample<InOperationLogExample.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends PartnerExample.GeneratedCriteria {
        public Criteria andIpLike(String value) {
            addCriterion("ip like", value, "ip");
            return this;
        }

        public Criteria andUserNameLike(String value) {
            addCriterion("user_name like", value, "userName");
            return this;
        }
    }
}
