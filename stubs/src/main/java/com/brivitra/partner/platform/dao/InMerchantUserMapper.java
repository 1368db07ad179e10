// Stand-in for the maker's platform data library: MyBatis mapper of table in_merchant_user.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchantUser;
import com.brivitra.partner.platform.model.InMerchantUserExample;
import java.util.List;

public interface InMerchantUserMapper {
    int insertSelective(InMerchantUser record);
    List<InMerchantUser> selectByExample(InMerchantUserExample example);
    InMerchantUser selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InMerchantUser record);
}
