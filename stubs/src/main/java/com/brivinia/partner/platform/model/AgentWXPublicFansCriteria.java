// Stand-in for the maker's platform data library: query conditions on table agent_wx_public_fans.
package com.brivinia.partner.platform.model;

import java.util.List;

public class AgentWXPublicFansCriteria extends BaseCriteria<AgentWXPublicFansCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andIdIn(List<Long> value) {
            return add("`id` in", value, "id");
        }

        public Criteria andPublicUserIdEqualTo(Long value) {
            return add("`public_user_id` =", value, "publicUserId");
        }
    }
}
