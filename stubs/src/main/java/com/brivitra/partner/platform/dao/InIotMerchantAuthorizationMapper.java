// Stand-in for the maker's platform data library: MyBatis mapper of table in_iot_merchant_authorization.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InIotMerchantAuthorization;
import com.brivitra.partner.platform.model.InIotMerchantAuthorizationExample;
import java.util.List;

public interface InIotMerchantAuthorizationMapper {
    int insertSelective(InIotMerchantAuthorization record);
    List<InIotMerchantAuthorization> selectByExample(InIotMerchantAuthorizationExample example);
    int updateByPrimaryKeySelective(InIotMerchantAuthorization record);
}
