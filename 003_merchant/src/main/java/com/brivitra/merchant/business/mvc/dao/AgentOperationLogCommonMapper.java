/*
 * Data access that writes one operation log record from the given value object.
 */
package com.brivitra.merchant.business.mvc.dao;

import com.brivitra.merchant.business.mvc.dao.command.AgentOperationLogVO;

public interface AgentOperationLogCommonMapper {

    void insert(AgentOperationLogVO agentOperationLogVO);

}
