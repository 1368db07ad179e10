// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_ali_pay.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderAliPayExample;
import com.brivitra.partner.platform.model.InOrderAliPayWithBLOBs;
import java.util.List;

public interface InOrderAliPayMapper {
    int insertSelective(InOrderAliPayWithBLOBs record);
    List<InOrderAliPayWithBLOBs> selectByExampleWithBLOBs(InOrderAliPayExample example);
    int updateByPrimaryKeySelective(InOrderAliPayWithBLOBs record);
}
