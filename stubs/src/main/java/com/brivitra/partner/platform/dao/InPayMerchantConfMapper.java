// Stand-in for the maker's platform data library: MyBatis mapper of table in_pay_merchant_conf.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InPayMerchantConf;
import com.brivitra.partner.platform.model.InPayMerchantConfExample;
import java.util.List;

public interface InPayMerchantConfMapper {
    int deleteByPrimaryKey(Long id);
    int insertSelective(InPayMerchantConf record);
    List<InPayMerchantConf> selectByExample(InPayMerchantConfExample example);
    int updateByPrimaryKeySelective(InPayMerchantConf record);
}
