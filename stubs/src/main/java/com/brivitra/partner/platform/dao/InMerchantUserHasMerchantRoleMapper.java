// Stand-in for the maker's platform data library: MyBatis mapper of table in_merchant_user_has_merchant_role.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchantUserHasMerchantRoleExample;
import com.brivitra.partner.platform.model.InMerchantUserHasMerchantRoleKey;
import org.apache.ibatis.annotations.Param;

public interface InMerchantUserHasMerchantRoleMapper {
    int insertSelective(InMerchantUserHasMerchantRoleKey record);
    int updateByExampleSelective(@Param("record") InMerchantUserHasMerchantRoleKey record, @Param("example") InMerchantUserHasMerchantRoleExample example);
}
