/*
 * Records one operation-log entry per request: the fields of an OperationLogCommond are turned
 * into an OperationLog entity and saved through OperationLogRepository.
 */
package com.brivitra.merchant.business.ddd.application;

import com.brivitra.merchant.business.ddd.application.command.OperationLogCommond;
import com.brivitra.merchant.business.ddd.domain.model.OperationLog;
import com.brivitra.merchant.business.ddd.domain.repository.OperationLogRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * 操作日志应用接口
 **/
@RestController("operationLogApplication")
public class OperationLogApplicationImpl implements OperationLogApplication {
    @Autowired
    private OperationLogRepository operationLogRepository;

    @Override
    public void addOperatioLog(@RequestBody OperationLogCommond o) {
        // Channel and status arrive as codes and are mapped to the OperationLog.Channel and
        // OperationLog.Status enums. The remaining values are passed positionally, so their order
        // must follow the constructor's parameters.
        OperationLog operationLog = new OperationLog(o.getAccountName(),o.getOperTime(),o.getIp(), OperationLog.Channel.getChannel(o.getChannel()),
                OperationLog.Status.getStatus(o.getStatus()),o.getUserName(),o.getRequestDesc(),o.getRequestPath(),o.getProcessingTimeMillis(),
                o.getExceptionInfo(),o.getRequestParams());
        operationLogRepository.save(operationLog);
    }
}
