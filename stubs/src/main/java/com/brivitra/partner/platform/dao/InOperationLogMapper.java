// Stand-in for the maker's platform data library: MyBatis mapper of table in_operation_log.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOperationLog;
import com.brivitra.partner.platform.model.InOperationLogExample;
import java.util.List;

public interface InOperationLogMapper {
    int countByExample(InOperationLogExample example);
    int insertSelective(InOperationLog record);
    List<InOperationLog> selectByExample(InOperationLogExample example);
}
