// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_return_back.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderReturnBack;
import com.brivitra.partner.platform.model.InOrderReturnBackExample;
import java.util.List;

public interface InOrderReturnBackMapper {
    int insertSelective(InOrderReturnBack record);
    List<InOrderReturnBack> selectByExample(InOrderReturnBackExample example);
    InOrderReturnBack selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InOrderReturnBack record);
}
