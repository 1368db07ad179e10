// Stand-in for the maker's platform data library: MyBatis mapper of table in_store_user.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InStoreUser;
import com.brivitra.partner.platform.model.InStoreUserExample;
import java.util.List;

public interface InStoreUserMapper {
    int insertSelective(InStoreUser record);
    List<InStoreUser> selectByExample(InStoreUserExample example);
    InStoreUser selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InStoreUser record);
}
