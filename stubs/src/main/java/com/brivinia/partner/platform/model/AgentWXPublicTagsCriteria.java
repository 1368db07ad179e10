// Stand-in for the maker's platform data library: query conditions on table agent_wx_public_tags.
package com.brivinia.partner.platform.model;

public class AgentWXPublicTagsCriteria extends BaseCriteria<AgentWXPublicTagsCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andPublicUserIdEqualTo(Long value) {
            return add("`public_user_id` =", value, "publicUserId");
        }

        public Criteria andWxTagIdEqualTo(String value) {
            return add("`wx_tag_id` =", value, "wxTagId");
        }
    }
}
