// Stand-in for the maker's platform data library: MyBatis mapper of table in_merchant.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchant;
import com.brivitra.partner.platform.model.InMerchantExample;
import java.util.List;
import org.apache.ibatis.annotations.Param;

public interface InMerchantMapper {
    int insertSelective(InMerchant record);
    List<InMerchant> selectByExample(InMerchantExample example);
    InMerchant selectByPrimaryKey(Long id);
    int updateByExampleSelective(@Param("record") InMerchant record, @Param("example") InMerchantExample example);
    int updateByPrimaryKeySelective(InMerchant record);
}
