/*
 * Persists operation log entries through the injected mapper. Each field of the domain
 * OperationLog is copied into an InOperationLog row, which is then inserted.
 */
package com.brivitra.merchant.business.ddd.domain.repository;

import com.brivitra.merchant.business.ddd.domain.model.OperationLog;
import com.brivitra.merchant.business.ddd.domain.model.OperationLogId;
import com.brivitra.partner.platform.dao.InOperationLogMapper;
import com.brivitra.partner.platform.model.InOperationLog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

@Repository
public class OperationLogRepository implements com.brivitra.dddbase.Repository<OperationLog, OperationLogId> {

    @Autowired
    private InOperationLogMapper operationLogMapper;

    @Override
    public OperationLog fromId(OperationLogId operationLogId) {
        return null;
    }

    @Override
    public void update(OperationLog operationLog) {

    }

    @Override
    public void save(OperationLog operationLog) {
        // A null log is ignored without error, so callers may pass one unconditionally.
        if(operationLog!=null){
            InOperationLog in = new InOperationLog();
            in.setAccountName(operationLog.getAccountName());
            in.setUserName(operationLog.getUserName());
            in.setExceptionInfo(operationLog.getExceptionInfo());
            in.setIp(operationLog.getIp());
            in.setOperTime(operationLog.getOperTime());
            in.setProcessingTimeMillis(operationLog.getProcessingTimeMillis());
            in.setRequestDesc(operationLog.getRequestDesc());
            in.setRequestParams(operationLog.getRequestParams());
            in.setRequestPath(operationLog.getRequestPath());
            // Status and channel are stored as their raw value fields. Both must be non-null, or
            // this throws NullPointerException before anything is inserted.
            in.setStatus(operationLog.getStatus().value);
            in.setChannel(operationLog.getChannel().value);
            // Selective insert, so null fields such as missing exception info are left out of the
            // statement.
            operationLogMapper.insertSelective(in);
        }
    }
}
