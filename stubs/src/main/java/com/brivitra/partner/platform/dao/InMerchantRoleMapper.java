// Stand-in for the maker's platform data library: MyBatis mapper of table in_merchant_role.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchantRole;

public interface InMerchantRoleMapper {
    int insertSelective(InMerchantRole record);
    InMerchantRole selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InMerchantRole record);
}
