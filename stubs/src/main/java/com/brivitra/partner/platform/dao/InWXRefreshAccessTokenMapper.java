// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_refresh_access_token.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXRefreshAccessToken;
import com.brivitra.partner.platform.model.InWXRefreshAccessTokenExample;
import java.util.List;

public interface InWXRefreshAccessTokenMapper {
    int deleteByPrimaryKey(Long id);
    int insertSelective(InWXRefreshAccessToken record);
    List<InWXRefreshAccessToken> selectByExample(InWXRefreshAccessTokenExample example);
    InWXRefreshAccessToken selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InWXRefreshAccessToken record);
}
