// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_exception.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderException;
import com.brivitra.partner.platform.model.InOrderExceptionExample;
import java.util.List;

public interface InOrderExceptionMapper {
    int insertSelective(InOrderException record);
    List<InOrderException> selectByExample(InOrderExceptionExample example);
    InOrderException selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InOrderException record);
}
