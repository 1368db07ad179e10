// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_union_pay.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderUnionPay;
import com.brivitra.partner.platform.model.InOrderUnionPayExample;
import java.util.List;

public interface InOrderUnionPayMapper {
    int insertSelective(InOrderUnionPay record);
    List<InOrderUnionPay> selectByExample(InOrderUnionPayExample example);
    InOrderUnionPay selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InOrderUnionPay record);
}
