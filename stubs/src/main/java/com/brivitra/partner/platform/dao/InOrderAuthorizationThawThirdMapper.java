// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_authorization_thaw_third.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderAuthorizationThawThird;
import com.brivitra.partner.platform.model.InOrderAuthorizationThawThirdExample;
import java.util.List;

public interface InOrderAuthorizationThawThirdMapper {
    int insertSelective(InOrderAuthorizationThawThird record);
    List<InOrderAuthorizationThawThird> selectByExample(InOrderAuthorizationThawThirdExample example);
    InOrderAuthorizationThawThird selectByPrimaryKey(Long id);
}
