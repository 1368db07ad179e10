// Stand-in for the maker's platform data library: query conditions on table agent_wx_public_fans_tags_relation.
package com.brivinia.partner.platform.model;

public class AgentWXPublicFansTagsRelationCriteria extends BaseCriteria<AgentWXPublicFansTagsRelationCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andFansIdEqualTo(Long value) {
            return add("`fans_id` =", value, "fansId");
        }

        public Criteria andPublicTagIdEqualTo(Long value) {
            return add("`public_tag_id` =", value, "publicTagId");
        }

        public Criteria andPublicUserIdEqualTo(Long value) {
            return add("`public_user_id` =", value, "publicUserId");
        }
    }
}
