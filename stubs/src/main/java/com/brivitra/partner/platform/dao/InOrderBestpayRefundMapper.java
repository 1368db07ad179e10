// Stand-in for the maker's platform data library: MyBatis mapper of table in_order_bestpay_refund.
package com.brivitra.partner.platform.dao;

import com.brivitra.partner.platform.model.InOrderBestpayRefund;
import com.brivitra.partner.platform.model.InOrderBestpayRefundExample;
import java.util.List;

public interface InOrderBestpayRefundMapper {
    int insertSelective(InOrderBestpayRefund record);
    List<InOrderBestpayRefund> selectByExample(InOrderBestpayRefundExample example);
    int updateByPrimaryKeySelective(InOrderBestpayRefund record);
}
