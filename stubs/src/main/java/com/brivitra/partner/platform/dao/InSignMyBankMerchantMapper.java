// Stand-in for the maker's platform data library: MyBatis mapper of table in_sign_my_bank_merchant.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InSignMyBankMerchant;
import com.brivitra.partner.platform.model.InSignMyBankMerchantExample;
import java.util.List;

public interface InSignMyBankMerchantMapper {
    List<InSignMyBankMerchant> selectByExample(InSignMyBankMerchantExample example);
}
