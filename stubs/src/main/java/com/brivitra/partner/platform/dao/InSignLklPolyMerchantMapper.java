// Stand-in for the maker's platform data library: MyBatis mapper of table in_sign_lkl_poly_merchant.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InSignLklPolyMerchant;
import com.brivitra.partner.platform.model.InSignLklPolyMerchantExample;
import java.util.List;

public interface InSignLklPolyMerchantMapper {
    List<InSignLklPolyMerchant> selectByExample(InSignLklPolyMerchantExample example);
    InSignLklPolyMerchant selectByPrimaryKey(Long id);
}
