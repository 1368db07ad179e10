// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_bestpay.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderBestpay;
import com.brivitra.partner.platform.model.InOrderBestpayExample;
import java.util.List;

public interface InOrderBestpayMapper {
    int insertSelective(InOrderBestpay record);
    List<InOrderBestpay> selectByExample(InOrderBestpayExample example);
    int updateByPrimaryKeySelective(InOrderBestpay record);
}
