// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_authorization_pay_third.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderAuthorizationPayThird;
import com.brivitra.partner.platform.model.InOrderAuthorizationPayThirdExample;
import java.util.List;

public interface InOrderAuthorizationPayThirdMapper {
    int insertSelective(InOrderAuthorizationPayThird record);
    List<InOrderAuthorizationPayThird> selectByExample(InOrderAuthorizationPayThirdExample example);
    InOrderAuthorizationPayThird selectByPrimaryKey(Long id);
}
