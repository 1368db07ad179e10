// Stand-in for the maker's platform data library: query conditions on table agent_activity_user.
package com.brivinia.partner.platform.model;

public class AgentActivityUserCriteria extends BaseCriteria<AgentActivityUserCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andActivityIdEqualTo(Long value) {
            return add("`activity_id` =", value, "activityId");
        }

        public Criteria andOpenidEqualTo(String value) {
            return add("`openid` =", value, "openid");
        }
    }
}
