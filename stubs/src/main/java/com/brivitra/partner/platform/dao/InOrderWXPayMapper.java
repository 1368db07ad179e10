// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_wx_pay.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderWXPay;
import com.brivitra.partner.platform.model.InOrderWXPayExample;
import java.util.List;

public interface InOrderWXPayMapper {
    int deleteByPrimaryKey(Long id);
    int insertSelective(InOrderWXPay record);
    List<InOrderWXPay> selectByExample(InOrderWXPayExample example);
    int updateByPrimaryKeySelective(InOrderWXPay record);
}
