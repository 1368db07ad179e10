// Stand-in for the maker's platform data library: query conditions on table agent_app_version.
package com.brivinia.partner.platform.model;

public class AgentAppVersionCriteria extends BaseCriteria<AgentAppVersionCriteria.Criteria> {

    @Override
    protected Criteria newCriteria() {
        return new Criteria();
    }

    public static class Criteria extends BaseCriteria.GeneratedCriteria<Criteria> {

    }
}
