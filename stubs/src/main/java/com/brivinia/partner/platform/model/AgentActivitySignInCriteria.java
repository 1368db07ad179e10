// Stand-in for the maker's platform data library: query conditions on table agent_activity_sign_in.
package com.brivinia.partner.platform.model;

public class AgentActivitySignInCriteria extends BaseCriteria<AgentActivitySignInCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andActivityIdEqualTo(Long value) {
            return add("`activity_id` =", value, "activityId");
        }

        public Criteria andActivityUserIdEqualTo(Long value) {
            return add("`activity_user_id` =", value, "activityUserId");
        }
    }
}
