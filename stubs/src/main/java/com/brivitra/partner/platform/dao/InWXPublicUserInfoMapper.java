// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_public_user_info.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXPublicUserInfo;
import com.brivitra.partner.platform.model.InWXPublicUserInfoExample;
import java.util.List;

public interface InWXPublicUserInfoMapper {
    int deleteByPrimaryKey(Long id);
    int insertSelective(InWXPublicUserInfo record);
    List<InWXPublicUserInfo> selectByExample(InWXPublicUserInfoExample example);
    InWXPublicUserInfo selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InWXPublicUserInfo record);
}
