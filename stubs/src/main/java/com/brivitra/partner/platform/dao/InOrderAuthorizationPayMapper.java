// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_authorization_pay.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderAuthorizationPay;
import com.brivitra.partner.platform.model.InOrderAuthorizationPayExample;
import java.util.List;

public interface InOrderAuthorizationPayMapper {
    int insertSelective(InOrderAuthorizationPay record);
    List<InOrderAuthorizationPay> selectByExample(InOrderAuthorizationPayExample example);
    InOrderAuthorizationPay selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InOrderAuthorizationPay record);
}
