// Stand-in for the maker's platform data library: MyBatis mapper of table in_merchant_use_product.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchantUseProduct;
import com.brivitra.partner.platform.model.InMerchantUseProductExample;
import java.util.List;

public interface InMerchantUseProductMapper {
    int insertSelective(InMerchantUseProduct record);
    List<InMerchantUseProduct> selectByExample(InMerchantUseProductExample example);
}
