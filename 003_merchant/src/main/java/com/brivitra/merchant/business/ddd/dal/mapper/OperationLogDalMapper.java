/*
 * Declares MyBatis queries for the back-office operation log. searchLogList returns matching rows
 * and searchLogCount their total for the same OperationLogCondition, which suits paged listing.
 */
package com.brivitra.merchant.business.ddd.dal.mapper;

import com.brivitra.merchant.business.ddd.query.condition.OperationLogCondition;
import com.brivitra.merchant.business.ddd.query.dto.OperationLogDTO;

import java.util.List;

public  interface OperationLogDalMapper {

    /**
     *  详细描述：总后台查询操作日志
     * @param condition
     * @return
     */
    List<OperationLogDTO> searchLogList(OperationLogCondition condition);

    /**
     *  详细描述：总后台查询总操作日志数量
     * @param condition
     * @return
     */
    int searchLogCount(OperationLogCondition condition);

}
