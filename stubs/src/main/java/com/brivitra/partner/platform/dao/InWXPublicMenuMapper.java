// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_public_menu.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXPublicMenu;
import com.brivitra.partner.platform.model.InWXPublicMenuExample;
import java.util.List;

public interface InWXPublicMenuMapper {
    int deleteByPrimaryKey(Long id);
    int insertSelective(InWXPublicMenu record);
    List<InWXPublicMenu> selectByExample(InWXPublicMenuExample example);
    InWXPublicMenu selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InWXPublicMenu record);
}
