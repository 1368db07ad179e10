// Stand-in for the maker's platform data library: query conditions on table agent_activity_interactive.
package com.brivinia.partner.platform.model;

public class AgentActivityInteractiveCriteria extends BaseCriteria<AgentActivityInteractiveCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andActivityIdEqualTo(Long value) {
            return add("`activity_id` =", value, "activityId");
        }

        public Criteria andInteractiveModeIdEqualTo(Long value) {
            return add("`interactive_mode_id` =", value, "interactiveModeId");
        }
    }
}
