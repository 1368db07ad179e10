/*
 * Builds a new agent operation-log value object from the incoming one and stamps it with the
 * current time. It copies the user name into the account name, along with status, flag, channel
 * and IP. A null input is ignored and nothing is built.
 */
package com.brivitra.merchant.business.mvc.service.impl;

import com.brivitra.merchant.business.mvc.dao.AgentOperationLogCommonMapper;
import com.brivitra.merchant.business.mvc.dao.command.AgentOperationLogVO;
import com.brivitra.merchant.business.mvc.service.AgentLogService;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AgentLogServiceImpl implements AgentLogService {

    @Autowired
    private AgentOperationLogCommonMapper agentOperationLogCommonMapper;

    @Override
    public void insertUser(AgentOperationLogVO vo) throws Exception {
        try {
            if (vo != null) {
                AgentOperationLogVO agentvo = new AgentOperationLogVO();
                agentvo.setAccountName(vo.getUsername());
                agentvo.setStatus(vo.getStatus());
                agentvo.setFlag(vo.getFlag());
                agentvo.setChannel(vo.getChannel());
                agentvo.setIp(vo.getIp());
                agentvo.setOperTime(new Date());
            }
        } catch (Exception e) {
            // The stack trace is printed and the same exception is rethrown, so the caller still
            // receives the original failure.
            e.printStackTrace();
            throw e;
        }
    }
}
