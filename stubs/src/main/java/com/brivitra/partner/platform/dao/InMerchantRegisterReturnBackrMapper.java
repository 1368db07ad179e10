// Stand-in for the maker's platform data library: MyBatis mapper of table in_merchant_register_return_backr.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchantRegisterReturnBackr;
import com.brivitra.partner.platform.model.InMerchantRegisterReturnBackrExample;
import java.util.List;

public interface InMerchantRegisterReturnBackrMapper {
    int insertSelective(InMerchantRegisterReturnBackr record);
    List<InMerchantRegisterReturnBackr> selectByExample(InMerchantRegisterReturnBackrExample example);
    InMerchantRegisterReturnBackr selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InMerchantRegisterReturnBackr record);
}
