// Stand-in for the maker's platform data library: MyBatis mapper of table in_wx_pay_merchant.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InWXPayMerchant;
import com.brivitra.partner.platform.model.InWXPayMerchantExample;
import java.util.List;

public interface InWXPayMerchantMapper {
    List<InWXPayMerchant> selectByExample(InWXPayMerchantExample example);
}
