// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_authorization_thaw.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderAuthorizationThaw;
import com.brivitra.partner.platform.model.InOrderAuthorizationThawExample;
import java.util.List;

public interface InOrderAuthorizationThawMapper {
    int insertSelective(InOrderAuthorizationThaw record);
    List<InOrderAuthorizationThaw> selectByExample(InOrderAuthorizationThawExample example);
    InOrderAuthorizationThaw selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InOrderAuthorizationThaw record);
}
