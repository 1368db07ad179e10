// Stand-in for the maker's platform data library: MyBatis mapper of table in_decrypt_discount_card.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InDecryptDiscountCardExample;
import com.brivitra.partner.platform.model.InDecryptDiscountCardWithBLOBs;
import java.util.List;

public interface InDecryptDiscountCardMapper {
    int insertSelective(InDecryptDiscountCardWithBLOBs record);
    List<InDecryptDiscountCardWithBLOBs> selectByExampleWithBLOBs(InDecryptDiscountCardExample example);
    int updateByPrimaryKeySelective(InDecryptDiscountCardWithBLOBs record);
}
