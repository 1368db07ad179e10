// Stand-in for the maker's platform data library: MyBatis mapper of table in_discount_card_shelves.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InDiscountCardShelves;
import com.brivitra.partner.platform.model.InDiscountCardShelvesExample;
import java.util.List;

public interface InDiscountCardShelvesMapper {
    int insertSelective(InDiscountCardShelves record);
    List<InDiscountCardShelves> selectByExample(InDiscountCardShelvesExample example);
    InDiscountCardShelves selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InDiscountCardShelves record);
}
