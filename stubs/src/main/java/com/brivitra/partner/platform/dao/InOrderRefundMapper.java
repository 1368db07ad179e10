// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_refund.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderRefund;
import com.brivitra.partner.platform.model.InOrderRefundExample;
import java.util.List;

public interface InOrderRefundMapper {
    int insertSelective(InOrderRefund record);
    List<InOrderRefund> selectByExample(InOrderRefundExample example);
    int updateByPrimaryKeySelective(InOrderRefund record);
}
