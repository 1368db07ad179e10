/*
 * Builds a paged search of operation log records, filtered by optional user name and IP
 * substrings. The filter is counted first. Rows are fetched only when that count is above zero,
 * using the condition's page and putting the newest operation time first. The result pairs the
 * total count with the fetched rows.
 */
package com.brivitra.merchant.business.ddd.query;

import com.brivitra.merchant.business.ddd.query.condition.OperationLogCondition;
import com.brivitra.partner.platform.common.basic.PagingResult;
import com.brivitra.partner.platform.dao.InOperationLogMapper;
import com.brivitra.partner.platform.model.InOperationLog;
import com.brivitra.partner.platform.model.InOperationLogExample;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统操作日志
 */
@Service
public class OperationLogQuery {

    @Autowired
    private InOperationLogMapper operationLogMapper;

    // 分页查询系统操作日志
    public PagingResult<InOperationLog> searchAllapplicationList(OperationLogCondition operationLogCondition) {
        //条件
        InOperationLogExample operationLogExample = new InOperationLogExample();
        InOperationLogExample.Criteria criteria = operationLogExample.createCriteria();
        //查询操作用户
        if(StringUtils.isNotBlank(operationLogCondition.getUserName())) {
            // A blank value adds no filter; otherwise the value is wrapped in % so it matches
            // anywhere, e.g. "adm" matches both "admin" and "sysadm".
            criteria.andUserNameLike("%" + operationLogCondition.getUserName() + "%");
        }
        //查询ip
        if(StringUtils.isNotBlank(operationLogCondition.getIp())) {
            criteria.andIpLike("%" + operationLogCondition.getIp() +"%");
        }
        //获取操作日志总数
        Integer totalCount = operationLogMapper.countByExample(operationLogExample);
        // When nothing matches, the select is skipped and the result carries 0 with an empty list.
        List<InOperationLog> operationLogs = Collections.emptyList();
        if(totalCount > 0) {
            // The page is applied to the example only after the count, and only when there are
            // rows to fetch.
            operationLogExample.setPage(operationLogCondition.getPage());
            //排序
            operationLogExample.setOrderByClause("iol.oper_time desc");
            //查询系统操作日志
            operationLogs = operationLogMapper.selectByExample(operationLogExample);
        }
        return new PagingResult<>(totalCount, operationLogs);
    }
}
