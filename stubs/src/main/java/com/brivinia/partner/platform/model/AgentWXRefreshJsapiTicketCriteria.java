// Stand-in for the maker's platform data library: query conditions on table agent_wx_refresh_jsapi_ticket.
package com.brivinia.partner.platform.model;

public class AgentWXRefreshJsapiTicketCriteria extends BaseCriteria<AgentWXRefreshJsapiTicketCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

        public Criteria andPublicUserIdEqualTo(Long value) {
            return add("`public_user_id` =", value, "publicUserId");
        }
    }
}
