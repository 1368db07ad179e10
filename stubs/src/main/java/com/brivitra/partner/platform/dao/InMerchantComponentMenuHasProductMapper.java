// Stand-in for the maker's platform data library: MyBatis mapper of table in_merchant_component_menu_has_product.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchantComponentMenuHasProduct;
import com.brivitra.partner.platform.model.InMerchantComponentMenuHasProductExample;
import java.util.List;

public interface InMerchantComponentMenuHasProductMapper {
    List<InMerchantComponentMenuHasProduct> selectByExample(InMerchantComponentMenuHasProductExample example);
}
