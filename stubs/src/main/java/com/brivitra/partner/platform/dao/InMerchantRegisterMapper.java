// Stand-in for the maker's platform data library: MyBatis mapper of table in_merchant_register.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchantRegister;
import com.brivitra.partner.platform.model.InMerchantRegisterExample;
import java.util.List;

public interface InMerchantRegisterMapper {
    int insertSelective(InMerchantRegister record);
    List<InMerchantRegister> selectByExample(InMerchantRegisterExample example);
    InMerchantRegister selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InMerchantRegister record);
}
