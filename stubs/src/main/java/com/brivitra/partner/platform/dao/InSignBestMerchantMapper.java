// Stand-in for the maker's platform data library: MyBatis mapper of table in_sign_best_merchant.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InSignBestMerchant;
import com.brivitra.partner.platform.model.InSignBestMerchantExample;
import java.util.List;

public interface InSignBestMerchantMapper {
    List<InSignBestMerchant> selectByExample(InSignBestMerchantExample example);
}
