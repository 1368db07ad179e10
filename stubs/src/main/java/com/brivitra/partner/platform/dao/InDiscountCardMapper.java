// Stand-in for the maker's platform data library: MyBatis mapper of table in_discount_card.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InDiscountCardExample;
import com.brivitra.partner.platform.model.InDiscountCardWithBLOBs;
import java.util.List;

public interface InDiscountCardMapper {
    int insertSelective(InDiscountCardWithBLOBs record);
    List<InDiscountCardWithBLOBs> selectByExampleWithBLOBs(InDiscountCardExample example);
    InDiscountCardWithBLOBs selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InDiscountCardWithBLOBs record);
}
