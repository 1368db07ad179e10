// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_pay.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderPay;
import com.brivitra.partner.platform.model.InOrderPayExample;
import com.brivitra.partner.platform.model.InOrderPayWithBLOBs;
import java.util.List;

public interface InOrderPayMapper {
    List<InOrderPay> selectByExample(InOrderPayExample example);
    InOrderPayWithBLOBs selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InOrderPayWithBLOBs record);
}
