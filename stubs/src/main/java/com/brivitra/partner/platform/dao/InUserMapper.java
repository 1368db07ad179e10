// Stand-in for the maker's platform data library: MyBatis mapper of table in_user.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InUser;
import com.brivitra.partner.platform.model.InUserExample;
import java.util.List;

public interface InUserMapper {
    int countByExample(InUserExample example);
    int insertSelective(InUser record);
    List<InUser> selectByExample(InUserExample example);
    InUser selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InUser record);
}
