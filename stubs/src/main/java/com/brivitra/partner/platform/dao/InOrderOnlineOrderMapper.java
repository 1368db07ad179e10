// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_online_order.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderOnlineOrder;
import com.brivitra.partner.platform.model.InOrderOnlineOrderExample;
import java.util.List;

public interface InOrderOnlineOrderMapper {
    int insertSelective(InOrderOnlineOrder record);
    List<InOrderOnlineOrder> selectByExample(InOrderOnlineOrderExample example);
    List<InOrderOnlineOrder> selectByExampleWithBLOBs(InOrderOnlineOrderExample example);
    InOrderOnlineOrder selectByPrimaryKey(Long id);
    int updateByPrimaryKey(InOrderOnlineOrder record);
}
