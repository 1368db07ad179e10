/*
 * Declares one call that takes an agent operation log object and may throw any exception.
 */
package com.brivitra.merchant.business.mvc.service;

import com.brivitra.merchant.business.mvc.dao.command.AgentOperationLogVO;

public interface AgentLogService {
    void insertUser(AgentOperationLogVO agentOperationLog) throws Exception;
}
