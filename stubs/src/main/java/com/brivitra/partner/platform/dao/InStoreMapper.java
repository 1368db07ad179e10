// Stand-in for the maker's platform data library: MyBatis mapper of table in_store.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InStore;
import com.brivitra.partner.platform.model.InStoreExample;
import java.util.List;

public interface InStoreMapper {
    int insertSelective(InStore record);
    List<InStore> selectByExample(InStoreExample example);
    InStore selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InStore record);
}
