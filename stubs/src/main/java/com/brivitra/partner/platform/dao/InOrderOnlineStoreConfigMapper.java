// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_online_store_config.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderOnlineStoreConfig;
import com.brivitra.partner.platform.model.InOrderOnlineStoreConfigExample;
import java.util.List;

public interface InOrderOnlineStoreConfigMapper {
    int insertSelective(InOrderOnlineStoreConfig record);
    List<InOrderOnlineStoreConfig> selectByExample(InOrderOnlineStoreConfigExample example);
    int updateByPrimaryKey(InOrderOnlineStoreConfig record);
}
