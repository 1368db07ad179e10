// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_online_refund.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderOnlineRefund;
import com.brivitra.partner.platform.model.InOrderOnlineRefundExample;
import java.util.List;

public interface InOrderOnlineRefundMapper {
    int insertSelective(InOrderOnlineRefund record);
    List<InOrderOnlineRefund> selectByExample(InOrderOnlineRefundExample example);
}
