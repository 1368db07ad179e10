// Stand-in for the maker's platform data library: MyBatis mapper of table in_sign_chinaums_merchant.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InSignChinaumsMerchant;
import com.brivitra.partner.platform.model.InSignChinaumsMerchantExample;
import java.util.List;

public interface InSignChinaumsMerchantMapper {
    List<InSignChinaumsMerchant> selectByExample(InSignChinaumsMerchantExample example);
}
