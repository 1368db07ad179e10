// Stand-in for the maker's platform data library: MyBatis mapper of table in_open_merchant_no.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOpenMerchantNo;
import com.brivitra.partner.platform.model.InOpenMerchantNoExample;
import java.util.List;

public interface InOpenMerchantNoMapper {
    int insertSelective(InOpenMerchantNo record);
    List<InOpenMerchantNo> selectByExample(InOpenMerchantNoExample example);
}
