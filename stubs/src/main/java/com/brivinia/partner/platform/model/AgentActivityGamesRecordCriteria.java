// Stand-in for the maker's platform data library: query conditions on table agent_activity_games_record.
package com.brivinia.partner.platform.model;

public class AgentActivityGamesRecordCriteria extends BaseCriteria<AgentActivityGamesRecordCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andActivityIdEqualTo(Long value) {
            return add("`activity_id` =", value, "activityId");
        }

        public Criteria andActivityInteractiveIdEqualTo(Long value) {
            return add("`activity_interactive_id` =", value, "activityInteractiveId");
        }

        public Criteria andActivityUserIdEqualTo(Long value) {
            return add("`activity_user_id` =", value, "activityUserId");
        }

        public Criteria andRoundEqualTo(String value) {
            return add("`round` =", value, "round");
        }
    }
}
