// Stand-in for the maker's platform data library: query conditions on table agent_activity_setting.
package com.brivinia.partner.platform.model;

public class AgentActivitySettingCriteria extends BaseCriteria<AgentActivitySettingCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andActivityIdEqualTo(Long value) {
            return add("`activity_id` =", value, "activityId");
        }
    }
}
