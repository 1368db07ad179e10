// Stand-in for the maker's platform data library: MyBatis mapper of table in_sign_ali_auth_merchant.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InSignAliAuthMerchant;
import com.brivitra.partner.platform.model.InSignAliAuthMerchantExample;
import java.util.List;

public interface InSignAliAuthMerchantMapper {
    int insertSelective(InSignAliAuthMerchant record);
    List<InSignAliAuthMerchant> selectByExample(InSignAliAuthMerchantExample example);
    int updateByPrimaryKeySelective(InSignAliAuthMerchant record);
}
