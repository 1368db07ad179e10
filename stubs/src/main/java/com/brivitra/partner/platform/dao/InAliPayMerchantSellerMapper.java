// Stand-in for the maker's platform data library: MyBatis mapper of table in_ali_pay_merchant_seller.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAliPayMerchantSeller;
import com.brivitra.partner.platform.model.InAliPayMerchantSellerExample;
import java.util.List;

public interface InAliPayMerchantSellerMapper {
    List<InAliPayMerchantSeller> selectByExample(InAliPayMerchantSellerExample example);
}
