// Stand-in for the maker's platform data library: MyBatis mapper of table in_ali_pay_merchant.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InAliPayMerchant;
import com.brivitra.partner.platform.model.InAliPayMerchantExample;
import java.util.List;

public interface InAliPayMerchantMapper {
    int insertSelective(InAliPayMerchant record);
    List<InAliPayMerchant> selectByExample(InAliPayMerchantExample example);
    InAliPayMerchant selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InAliPayMerchant record);
}
