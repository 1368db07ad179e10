// Stand-in for the maker's platform data library: query conditions on table agent_wx_isv.
package com.brivinia.partner.platform.model;

public class AgentWXIsvCriteria extends BaseCriteria<AgentWXIsvCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

    }
}
