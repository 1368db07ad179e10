// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_chinaums_pay.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderChinaumsPay;
import com.brivitra.partner.platform.model.InOrderChinaumsPayExample;
import java.util.List;

public interface InOrderChinaumsPayMapper {
    int insertSelective(InOrderChinaumsPay record);
    List<InOrderChinaumsPay> selectByExample(InOrderChinaumsPayExample example);
    int updateByPrimaryKeySelective(InOrderChinaumsPay record);
}
