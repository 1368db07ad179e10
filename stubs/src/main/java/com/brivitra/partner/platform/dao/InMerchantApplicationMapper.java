// Stand-in for the maker's platform data library: MyBatis mapper of table in_merchant_application.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InMerchantApplication;
import com.brivitra.partner.platform.model.InMerchantApplicationExample;
import java.util.List;

public interface InMerchantApplicationMapper {
    int insertSelective(InMerchantApplication record);
    List<InMerchantApplication> selectByExample(InMerchantApplicationExample example);
    InMerchantApplication selectByPrimaryKey(Long id);
    int updateByPrimaryKeySelective(InMerchantApplication record);
}
