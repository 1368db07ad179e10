// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_online_table.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderOnlineTable;
import com.brivitra.partner.platform.model.InOrderOnlineTableExample;
import java.util.List;

public interface InOrderOnlineTableMapper {
    int insertSelective(InOrderOnlineTable record);
    List<InOrderOnlineTable> selectByExample(InOrderOnlineTableExample example);
    InOrderOnlineTable selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InOrderOnlineTable record);
}
