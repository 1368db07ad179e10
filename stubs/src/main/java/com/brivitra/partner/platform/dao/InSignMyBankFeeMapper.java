// Stand-in for the maker's platform data library: MyBatis mapper of table in_sign_my_bank_fee.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InSignMyBankFee;
import com.brivitra.partner.platform.model.InSignMyBankFeeExample;
import java.util.List;

public interface InSignMyBankFeeMapper {
    List<InSignMyBankFee> selectByExample(InSignMyBankFeeExample example);
}
