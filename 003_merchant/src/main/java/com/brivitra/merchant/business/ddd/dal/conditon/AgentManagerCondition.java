/*
 * Query condition filtering by agent id and manager id, with Lombok getters and hand-written
 * setters.
 */
package com.brivitra.merchant.business.ddd.dal.conditon;

import com.brivitra.commons.QueryCondition;
import lombok.Getter;

/**
 * 代理商与商户关联关系 查询条件
 *
 */
@Getter

public class AgentManagerCondition extends QueryCondition {

    /**
     * 代理商id
     */
    private Long agentId;

    /**
     * 商户id
     */
    private Long managerId;

    /**
     * Stores the value as given; a Long wrapper, so null is accepted.
     */
    public void setAgentId(Long agentId) {
        this.agentId = agentId;
    }

    public void setManagerId(Long managerId) {
        this.managerId = managerId;
    }
}
